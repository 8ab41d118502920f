/*
 * Names the JVM system properties that configure the migration command line tool: the logging
 * configuration file, the database to connect to, and the locale used to format booleans, numbers
 * and dates. Migration reads each key with System.getProperty. The locale text values are expected
 * to be Base64-encoded UTF-8, while the two grouping sizes are plain integers.
 */
package com._1c.dmf.v8.cli;

public final class DmfProperties {

    public static final String LOGGING_CONFIG_URL = "com._1c.dmf.v8.cli.logging.configURL";

    /**
     * Must be exactly MSSQLServer or PostgreSQL, compared case-sensitively; any other value, or no
     * value, stops the run.
     */
    public static final String DATABASE_TYPE = "com._1c.dmf.v8.cli.database.type";
    public static final String DATABASE_SERVER = "com._1c.dmf.v8.cli.database.server";
    public static final String DATABASE_NAME = "com._1c.dmf.v8.cli.database.name";
    /**
     * Read only when the database type is MSSQLServer, and passed unchanged, possibly null, to the
     * MS SQL data source factory.
     */
    public static final String MS_SQL_JDBC_AUTH_DLL_PATH = "com._1c.dmf.v8.cli.database.mssql.authDllPath";

    public static final String LOCALE_BOOL_TRUE_NAME = "com._1c.dmf.v8.cli.locale.boolFormat.trueName";
    public static final String LOCALE_BOOL_FALSE_NAME = "com._1c.dmf.v8.cli.locale.boolFormat.falseName";

    public static final String LOCALE_NUMERIC_DECIMAL_SEPARATOR =
            "com._1c.dmf.v8.cli.locale.numericFormat.decimalSeparator";

    public static final String LOCALE_NUMERIC_GROUPING_SEPARATOR =
            "com._1c.dmf.v8.cli.locale.numericFormat.groupingSeparator";

    /**
     * Parsed with Integer.parseInt, so it must be present and numeric, unlike the Base64 entries
     * around it.
     */
    public static final String LOCALE_NUMERIC_GROUPING_SIZE =
            "com._1c.dmf.v8.cli.locale.numericFormat.groupingSize";

    public static final String LOCALE_NUMERIC_SECONDARY_GROUPING_SIZE =
            "com._1c.dmf.v8.cli.locale.numericFormat.secondaryGroupingSize";

    public static final String LOCALE_NUMERIC_POSITIVE_PREFIX =
            "com._1c.dmf.v8.cli.locale.numericFormat.positivePrefix";

    public static final String LOCALE_NUMERIC_POSITIVE_SUFFIX =
            "com._1c.dmf.v8.cli.locale.numericFormat.positiveSuffix";

    public static final String LOCALE_NUMERIC_NEGATIVE_PREFIX =
            "com._1c.dmf.v8.cli.locale.numericFormat.negativePrefix";

    public static final String LOCALE_NUMERIC_NEGATIVE_SUFFIX =
            "com._1c.dmf.v8.cli.locale.numericFormat.negativeSuffix";

    public static final String LOCALE_DATE_FORMAT = "com._1c.dmf.v8.cli.locale.dateFormat";

    /**
     * Holds only constants, so it is never instantiated.
     */
    private DmfProperties() {
    }
}
