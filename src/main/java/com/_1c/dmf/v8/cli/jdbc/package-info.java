/**
 * Parameters in this package are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com._1c.dmf.v8.cli.jdbc;

import javax.annotation.ParametersAreNonnullByDefault;
