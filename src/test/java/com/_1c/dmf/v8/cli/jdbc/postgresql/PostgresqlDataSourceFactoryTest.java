/*
 * Tests PostgresqlDataSourceFactory against a local PostgreSQL server reached as
 * postgres/postgres. createPGDataSource reads options written after the host in the server string,
 * such as port=5433; a string like "local host" is kept whole as the server name. A password with
 * a quote and a backslash arrives unchanged. With a real server, create describes the tablespaces
 * v81c_data and v81c_index only when both exist, and hands out connections already set up with
 * work_mem 1GB.
 */
package com._1c.dmf.v8.cli.jdbc.postgresql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com._1c.dmf.internal.sqlframework.SqlDataSourceFactory;
import com._1c.dmf.sqlframework.ISqlDataSource;
import com._1c.dmf.v8.cli.DatabaseParameters;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.postgresql.ds.PGSimpleDataSource;
import org.junit.Test;

public class PostgresqlDataSourceFactoryTest {
    /**
     * The SqlDataSourceFactory here builds the toString text that the tablespace test compares.
     */
    private final PostgresqlDataSourceFactory factory = new PostgresqlDataSourceFactory(new SqlDataSourceFactory());

    @Test
    public void readsLibpqParametersOfServerNameOrFallsBackToIt() {
        // Quote and backslash are the characters libpq connection strings escape, so the test
        // checks they survive in both directions.
        PGSimpleDataSource dataSource = factory.createPGDataSource(
                new DatabaseParameters("localhost port=5433", "base", "user", "pa'ss\\word"));
        assertArrayEquals(new String[] {"localhost"}, dataSource.getServerNames());
        assertArrayEquals(new int[] {5433}, dataSource.getPortNumbers());
        assertEquals("base", dataSource.getDatabaseName());
        assertEquals("user", dataSource.getUser());
        assertEquals("pa'ss\\word", dataSource.getPassword());

        PGSimpleDataSource fallback = factory.createPGDataSource(
                new DatabaseParameters("local host", "base", "user", "password"));
        assertArrayEquals(new String[] {"local host"}, fallback.getServerNames());
        assertEquals("password", fallback.getPassword());
    }

    @Test
    public void findsV81TablespacesOnlyWhenBothExistAndInitializesConnections() throws Exception {
        // PostgreSQL requires a tablespace directory owned by the server's user, so the test must
        // run on the server's machine with rights to change owners.
        Path dataFolder = postgresFolder();
        Path indexFolder = postgresFolder();
        try (Connection connection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres",
                "postgres", "postgres"); Statement statement = connection.createStatement()) {
            // With only the data tablespace present, the description is plain "PostgreSQL".
            statement.execute("CREATE TABLESPACE v81c_data LOCATION '" + dataFolder + "'");
            try {
                assertEquals("PostgreSQL", create().toString());
                statement.execute("CREATE TABLESPACE v81c_index LOCATION '" + indexFolder + "'");
                ISqlDataSource dataSource = create();
                assertEquals("PostgreSQL, data tablespace v81c_data, index tablespace v81c_index",
                        dataSource.toString());
                // SHOW reports the session's work_mem, so 1GB proves each connection from the data
                // source gets that setting, not the server's configured value.
                try (Connection created = dataSource.getDataSource().getConnection();
                     ResultSet rs = created.createStatement().executeQuery("SHOW work_mem")) {
                    rs.next();
                    assertEquals("1GB", rs.getString(1));
                }
            } finally {
                // IF EXISTS because a failed assertion can come before the index tablespace
                // exists. The drops happen in the inner finally because Files.delete only removes
                // an empty directory.
                statement.execute("DROP TABLESPACE IF EXISTS v81c_index");
                statement.execute("DROP TABLESPACE v81c_data");
            }
        } finally {
            Files.delete(dataFolder);
            Files.delete(indexFolder);
        }
    }

    /**
     * Connects to the postgres maintenance database, where the tablespaces are visible as they are
     * cluster-wide.
     */
    private ISqlDataSource create() {
        return factory.create(new DatabaseParameters("localhost", "postgres", "postgres", "postgres"));
    }

    private static Path postgresFolder() throws IOException {
        Path folder = Files.createTempDirectory("v81c");
        Files.setOwner(folder, FileSystems.getDefault().getUserPrincipalLookupService().lookupPrincipalByName("postgres"));
        return folder;
    }
}
