/**
 * Treats method parameters in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com._1c.dmf.v8.cli;

import javax.annotation.ParametersAreNonnullByDefault;
