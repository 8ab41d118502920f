@ParametersAreNonnullByDefault
package com._1c.dmf.v8.cli.jdbc.postgresql;

import javax.annotation.ParametersAreNonnullByDefault;
