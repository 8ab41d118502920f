/**
 * Makes method parameters in this package non-null by default.
 */
@ParametersAreNonnullByDefault
package com._1c.dmf.v8.cli.modelparsing;

import javax.annotation.ParametersAreNonnullByDefault;
