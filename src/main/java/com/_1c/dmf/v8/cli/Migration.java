/*
 * Command line entry point that runs one migration step chosen by the first argument: prepare,
 * execute, commit, revert or delete_old. Settings come from JVM system properties, database
 * credentials from standard input, and the step itself is handed to a service assembled from
 * several Guice injectors. run gathers everything in a fixed order before it dispatches: database
 * type, credentials, data source, locale options, then the service. As a result, a bad action name
 * is reported only after all of that setup has succeeded. main logs any failure as fatal and
 * rethrows it.
 */
package com._1c.dmf.v8.cli;

import com._1c.dmf.common.DatabaseType;
import com._1c.dmf.common.locale.BoolFormat;
import com._1c.dmf.common.locale.LocaleOptions;
import com._1c.dmf.common.locale.NumericFormat;
import com._1c.dmf.comparator.IComparator;
import com._1c.dmf.comparator.IConverterStorage;
import com._1c.dmf.internal.comparator.ComparatorModule;
import com._1c.dmf.internal.migrationbuilder.MigrationBuilder;
import com._1c.dmf.internal.migrationbuilder.PreparedMigrationBuilderFactory;
import com._1c.dmf.internal.migrator.MigratorModule;
import com._1c.dmf.internal.sourceframework.SourceProcessorFactory;
import com._1c.dmf.internal.sqlframework.SqlDataSourceFactory;
import com._1c.dmf.migrationbuilder.IMigrationBuilder;
import com._1c.dmf.migrator.IMigrator;
import com._1c.dmf.sourceframework.ISourceProcessorFactory;
import com._1c.dmf.sqlframework.ISqlDataSource;
import com._1c.dmf.sqlframework.ISqlDataSourceFactory;
import com._1c.dmf.v8.cli.jdbc.IV8SqlDataSourceFactory;
import com._1c.dmf.v8.cli.jdbc.mssql.MsSqlDataSourceFactory;
import com._1c.dmf.v8.cli.jdbc.postgresql.PostgresqlDataSourceFactory;
import com._1c.dmf.v8.cli.modelparsing.ConfigurationModelParser;
import com._1c.dmf.v8.converters.ConverterStorage;
import com._1c.dmf.v8.integration.IDmfService;
import com._1c.dmf.v8.internal.integration.DmfModule;
import com._1c.dmf.v8.logging.TechLog;
import com.google.common.base.Strings;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Migration {

    /**
     * Component name under which the logging configuration is read.
     */
    private static final String DMF_COMPONENT_NAME = "dmf";

    private static final Logger LOGGER = LoggerFactory.getLogger(Migration.class);

    public static void main(String[] args) throws Exception {
        // When the logging property is missing, this gives a File with an empty path rather than
        // null.
        File configUrlFile = getLoggingConfigUrl();
        TechLog.readConfiguration(configUrlFile, DMF_COMPONENT_NAME);
        try {
            run(args);
        } catch (Throwable e) {
            // Logged with the localized fatal prefix, then rethrown so the process still ends with
            // the failure instead of exiting normally.
            LOGGER.error(IMessagesList.Messages.fatal_error(), e);
            throw e;
        }
    }

    public static void run(String[] args) throws Exception {

        // With no arguments this throws ArrayIndexOutOfBoundsException before anything else is
        // read; arguments after the first are ignored.
        String action = args[0];

        DatabaseType databaseType = getDatabaseType();
        // Reads standard input and closes it, so this can run only once per process.
        DatabaseParameters databaseParameters = getDatabaseParameters();
        IV8SqlDataSourceFactory dataSourceFactory = createDataSourceFactory(databaseType);
        ISqlDataSource sqlDataSource = dataSourceFactory.create(databaseParameters);

        // Built for every action although only prepare uses it, so each locale property must be
        // valid whatever the action.
        LocaleOptions localeOptions = getLocaleOptions();

        IDmfService dmfService = createDmfService(databaseType);

        // Action names are matched case-sensitively; for example, Prepare falls through to the
        // default branch and is rejected.
        switch (action) {
            case "prepare":
                dmfService.prepareMigration(sqlDataSource, databaseType, localeOptions);
                break;
            case "execute":
                dmfService.executeMigration(sqlDataSource);
                break;
            case "commit":
                dmfService.commitMigration(sqlDataSource);
                break;
            case "revert":
                dmfService.revertMigration(sqlDataSource);
                break;
            case "delete_old":
                dmfService.deleteDeprecatedObjects(sqlDataSource);
                break;
            default:
                throw new ApplicationException(IMessagesList.Messages.invalid_action(action));
        }
    }

    private static File getLoggingConfigUrl() {
        return new File(Strings.nullToEmpty(System.getProperty(DmfProperties.LOGGING_CONFIG_URL)));
    }

    private static DatabaseType getDatabaseType() {
        String databaseTypeName = System.getProperty(DmfProperties.DATABASE_TYPE);
        // A missing property gets its own message, separate from the one for an unrecognized name.
        if (databaseTypeName == null) {
            throw new ApplicationException(
                    IMessagesList.Messages.database_type_must_be_specified(DmfProperties.DATABASE_TYPE));
        }

        switch (databaseTypeName) {
            case "MSSQLServer":
                return DatabaseType.MS_SQL_SERVER;
            case "PostgreSQL":
                return DatabaseType.POSTGRESQL;
            default:
                throw new ApplicationException(
                        IMessagesList.Messages.database_type_name_is_invalid(databaseTypeName));
        }
    }

    private static DatabaseParameters getDatabaseParameters() throws IOException {
        String username;
        String password;
        // credentials are read from standard input: user on the first line, password on the second
        try (BufferedReader reader =
                     new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            // readLine returns null when input ends early, so a missing password line gives a null
            // password here rather than an error. Leaving the try block also closes System.in.
            username = reader.readLine();
            password = reader.readLine();
        }

        // Server and database name are passed as read, and are null when their properties are
        // unset.
        return new DatabaseParameters(System.getProperty(DmfProperties.DATABASE_SERVER),
                System.getProperty(DmfProperties.DATABASE_NAME), username, password);
    }

    private static LocaleOptions getLocaleOptions() {
        // BoolFormat takes the false name first and the true name second, the reverse of the order
        // in which the properties are declared.
        BoolFormat boolFormat = new BoolFormat(
                decodeLocaleOptions(System.getProperty(DmfProperties.LOCALE_BOOL_FALSE_NAME)),
                decodeLocaleOptions(System.getProperty(DmfProperties.LOCALE_BOOL_TRUE_NAME)));
        // The grouping sizes are plain integers, and a missing or non-numeric value throws
        // NumberFormatException; every other field is Base64-decoded.
        NumericFormat numericFormat = new NumericFormat(
                decodeLocaleOptions(System.getProperty(DmfProperties.LOCALE_NUMERIC_DECIMAL_SEPARATOR)),
                decodeLocaleOptions(System.getProperty(DmfProperties.LOCALE_NUMERIC_GROUPING_SEPARATOR)),
                Integer.parseInt(System.getProperty(DmfProperties.LOCALE_NUMERIC_GROUPING_SIZE)),
                Integer.parseInt(System.getProperty(DmfProperties.LOCALE_NUMERIC_SECONDARY_GROUPING_SIZE)),
                decodeLocaleOptions(System.getProperty(DmfProperties.LOCALE_NUMERIC_POSITIVE_PREFIX)),
                decodeLocaleOptions(System.getProperty(DmfProperties.LOCALE_NUMERIC_POSITIVE_SUFFIX)),
                decodeLocaleOptions(System.getProperty(DmfProperties.LOCALE_NUMERIC_NEGATIVE_PREFIX)),
                decodeLocaleOptions(System.getProperty(DmfProperties.LOCALE_NUMERIC_NEGATIVE_SUFFIX)));
        return new LocaleOptions(boolFormat, numericFormat,
                decodeLocaleOptions(System.getProperty(DmfProperties.LOCALE_DATE_FORMAT)));
    }

    // locale option values are passed as Base64-encoded UTF-8 strings
    private static String decodeLocaleOptions(String value) {
        // Decodes Base64, then UTF-8. For example, LA== gives the single byte 44, which decodes to
        // a comma. An absent property throws here, invalid Base64 throws IllegalArgumentException,
        // and malformed UTF-8 bytes become replacement characters.
        return String.valueOf(StandardCharsets.UTF_8.decode(ByteBuffer.wrap(Base64.getDecoder().decode(value))));
    }

    private static IDmfService createDmfService(DatabaseType databaseType) {
        // The converter storage gets its predefined-value id expressions from RandomIdGenerator,
        // and it is passed into the comparator module.
        IConverterStorage converterStorage = new ConverterStorage(new RandomIdGenerator());
        IComparator comparatorService = getInstance(IComparator.class, new ComparatorModule(converterStorage));
        IMigrationBuilder migrationBuilderService = new MigrationBuilder(new PreparedMigrationBuilderFactory());
        ISourceProcessorFactory sourceProcessorFactory = new SourceProcessorFactory();
        // Migrator bindings depend on the database type, so this part is built for each run from
        // the type that was already validated.
        IMigrator migratorService
                = getInstance(IMigrator.class, new MigratorModule(databaseType, sourceProcessorFactory));
        // The components built separately are handed to the final module as constructor arguments.
        return getInstance(IDmfService.class, new DmfModule(comparatorService, migrationBuilderService,
                migratorService, new ConfigurationModelParser()));
    }

    private static <T> T getInstance(Class<T> clazz, Module module) {
        // Each call builds a new injector, so nothing bound in one module is visible to another.
        Injector injector = Guice.createInjector(module);
        return injector.getInstance(clazz);
    }

    private static IV8SqlDataSourceFactory createDataSourceFactory(DatabaseType dbType) {
        ISqlDataSourceFactory sqlDataSourceFactory = new SqlDataSourceFactory();
        switch (dbType) {
            case MS_SQL_SERVER:
                // Only MS SQL Server takes the authentication library path, which is null if the
                // property is unset.
                return new MsSqlDataSourceFactory(sqlDataSourceFactory,
                        System.getProperty(DmfProperties.MS_SQL_JDBC_AUTH_DLL_PATH));
            case POSTGRESQL:
                return new PostgresqlDataSourceFactory(sqlDataSourceFactory);
            // Reached only for database types that getDatabaseType never returns, since it maps
            // just two names.
            default:
                throw new ApplicationException(IMessagesList.Messages.database_type_is_unsupported(dbType));
        }
    }
}
