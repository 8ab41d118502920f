/*
 * Runs Migration.run end to end the way the platform calls it and checks what it logs or throws.
 * Each call through run does the following: it sets the database type, server and name system
 * properties, feeds user and password as two lines on System.in, and clears the captured log. It
 * then returns every root-logger message of that one action. A PostgreSQL database with a
 * dmf_model table holding model.xml is created once for the class and dropped after it. The MS SQL
 * case instead writes an SQLite file with a _YearOffset table into a temporary folder and passes
 * that folder as the server. Locale options go in Base64-encoded, and tearDown puts back all
 * system properties and System.in after each test.
 */
package com._1c.dmf.v8.cli;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.common.io.Resources;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Шаги миграции так, как их запускает платформа: база данных в системных свойствах,
 * пользователь и пароль на стандартном вводе, модель конфигурации в таблице dmf_model
 */
public class MigrationTest {
    /**
     * Holds no database name: executeOnPostgres appends the postgres maintenance database and the
     * other code appends DATABASE. Every connection logs in as postgres with password postgres.
     */
    private static final String POSTGRES_URL = "jdbc:postgresql://localhost:5432/";
    private static final String DATABASE = "dmf_cli_migration_test";

    /**
     * A new empty folder for each test, removed by the rule afterwards; only the MS SQL test uses
     * it.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by the handler and cleared by run before each action, so the text run returns covers
     * that action only.
     */
    private final List<String> lines = new ArrayList<>();
    /**
     * Keeps only getMessage, the unformatted text, so a message logged with {0}-style parameters
     * would show its placeholders here.
     */
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            lines.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    /**
     * Shallow copy taken when JUnit creates the instance for one test method, and restored in
     * tearDown.
     */
    private final Properties properties = (Properties) System.getProperties().clone();
    /**
     * Kept because run replaces System.in with the credentials stream.
     */
    private final InputStream in = System.in;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Dropping first lets a database left by an aborted run be created again. Both statements
        // run on the postgres database, since PostgreSQL cannot drop the database a session is
        // connected to.
        executeOnPostgres("DROP DATABASE IF EXISTS " + DATABASE, "CREATE DATABASE " + DATABASE);
        try (Connection connection = DriverManager.getConnection(POSTGRES_URL + DATABASE, "postgres", "postgres")) {
            storeModel(connection);
        }
    }

    @AfterClass
    public static void dropDatabase() throws SQLException {
        executeOnPostgres("DROP DATABASE IF EXISTS " + DATABASE);
    }

    /**
     * Statements run in the given order on one Statement; the first SQLException stops the rest
     * and propagates.
     */
    private static void executeOnPostgres(String... statements) throws SQLException {
        try (Connection connection = DriverManager.getConnection(POSTGRES_URL + "postgres", "postgres", "postgres");
             Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /**
     * Creates dmf_model with a single text column and stores model.xml as its one row. It is used
     * for the PostgreSQL base and the SQLite file alike, and fails if the table already exists.
     */
    private static void storeModel(Connection connection) throws Exception {
        try (Statement statement = connection.createStatement()) {
            statement.execute("create table dmf_model(model text)");
        }
        try (PreparedStatement insert = connection.prepareStatement("insert into dmf_model values (?)")) {
            insert.setString(1, Resources.toString(Resources.getResource("model.xml"), StandardCharsets.UTF_8));
            insert.execute();
        }
    }

    /**
     * Locale values go through setLocale as Base64 of UTF-8, for example "," becomes LA== and the
     * space separator IA==, while the two grouping sizes are set as plain numbers. The prepare
     * test expects all of them back in the LocaleOptions text.
     */
    @Before
    public void setUp() {
        setLocale("boolFormat.falseName", "Нет");
        setLocale("boolFormat.trueName", "Да");
        setLocale("numericFormat.decimalSeparator", ",");
        setLocale("numericFormat.groupingSeparator", " ");
        System.setProperty(DmfProperties.LOCALE_NUMERIC_GROUPING_SIZE, "3");
        System.setProperty(DmfProperties.LOCALE_NUMERIC_SECONDARY_GROUPING_SIZE, "0");
        setLocale("numericFormat.positivePrefix", "");
        setLocale("numericFormat.positiveSuffix", "");
        setLocale("numericFormat.negativePrefix", "-");
        setLocale("numericFormat.negativeSuffix", "");
        setLocale("dateFormat", "dd.MM.yyyy");
        // Attached to the root logger, so records of every logger that passes them up to the root
        // are captured.
        Logger.getLogger("").addHandler(handler);
    }

    @After
    public void tearDown() {
        // Without removal, handlers of earlier test instances stay on the root logger and keep
        // collecting.
        Logger.getLogger("").removeHandler(handler);
        // Restoring the whole set matters for rejectsMissingOrUnknownDatabaseTypeAndUnknownAction,
        // which needs the database type property absent whichever test ran before.
        System.setProperties(properties);
        System.setIn(in);
    }

    /**
     * The name gets the prefix com._1c.dmf.v8.cli.locale., so dateFormat becomes
     * com._1c.dmf.v8.cli.locale.dateFormat.
     */
    private static void setLocale(String name, String value) {
        System.setProperty("com._1c.dmf.v8.cli.locale." + name,
                Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Exceptions of Migration.run pass straight to the caller, which lets assertThrows see them;
     * the properties set here stay until tearDown.
     */
    private String run(String databaseType, String server, String database, String credentials, String action)
            throws Exception {
        System.setProperty(DmfProperties.DATABASE_TYPE, databaseType);
        System.setProperty(DmfProperties.DATABASE_SERVER, server);
        System.setProperty(DmfProperties.DATABASE_NAME, database);
        System.setIn(new ByteArrayInputStream(credentials.getBytes(StandardCharsets.UTF_8)));
        lines.clear();
        Migration.run(new String[] {action});
        return String.join("\n", lines);
    }

    private String runOnPostgres(String action) throws Exception {
        // Credentials are the user line followed by the password line.
        return run("PostgreSQL", "localhost", DATABASE, "postgres\npostgres\n", action);
    }

    /**
     * Keeping the five actions in one method fixes their order, prepare through delete_old, on the
     * one shared database; separate methods would run in an order JUnit 4 does not promise.
     */
    @Test
    public void runsEachActionOnPostgresql() throws Exception {
        assertThat(runOnPostgres("prepare"), containsString("Prepared migration of 2 entities on POSTGRESQL (PostgreSQL), "
                + "locale LocaleOptions{boolFormat=BoolFormat{falseName=Нет, trueName=Да}, numericFormat=NumericFormat"
                + "{decimalSeparator=,, groupingSeparator= , groupingSize=3, secondaryGroupingSize=0, positivePrefix=, "
                + "positiveSuffix=, negativePrefix=-, negativeSuffix=}, dateFormat=dd.MM.yyyy}"));
        assertThat(runOnPostgres("execute"), containsString("Executed migration on (PostgreSQL)"));
        assertThat(runOnPostgres("commit"), containsString("Committed migration on (PostgreSQL)"));
        assertThat(runOnPostgres("revert"), containsString("Reverted migration on (PostgreSQL)"));
        assertThat(runOnPostgres("delete_old"), containsString("Deleted deprecated objects on (PostgreSQL)"));
    }

    @Test
    public void preparesOnMsSqlServerWithYearOffset() throws Exception {
        File server = folder.getRoot();
        // Creates base.db in the folder. The folder path becomes the server and "base" the
        // database name passed to run, and the stored 2000 is expected back as the year offset.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(server, "base.db"));
             Statement statement = connection.createStatement()) {
            statement.execute("create table _YearOffset(Offset int)");
            statement.execute("insert into _YearOffset values (2000)");
            storeModel(connection);
        }

        // User and password are both empty lines.
        assertThat(run("MSSQLServer", server.getPath(), "base", "\n\n", "prepare"),
                containsString("Prepared migration of 2 entities on MS_SQL_SERVER (MS SQL Server, year offset 2000)"));
    }

    @Test
    public void rejectsMissingOrUnknownDatabaseTypeAndUnknownAction() {
        // Called directly, not through run, so no database type property is set yet. This check
        // must stay ahead of the two run calls below, whose properties remain until tearDown.
        ApplicationException missingType = assertThrows(ApplicationException.class,
                () -> Migration.run(new String[] {"prepare"}));
        assertEquals("Database type must be specified in com._1c.dmf.v8.cli.database.type system property.",
                missingType.getMessage());

        ApplicationException unknownType = assertThrows(ApplicationException.class,
                () -> run("Oracle", "localhost", DATABASE, "postgres\npostgres\n", "prepare"));
        assertEquals("Database type name \"Oracle\" is invalid.", unknownType.getMessage());

        // Uses a valid PostgreSQL setup, so the failure can only come from the action name.
        ApplicationException unknownAction = assertThrows(ApplicationException.class, () -> runOnPostgres("migrate"));
        assertEquals("Action \"migrate\" is invalid.", unknownAction.getMessage());
    }
}
