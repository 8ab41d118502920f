/*
 * Sets session options on a PostgreSQL connection, one statement after another: error-only client
 * messages in English, merge joins off, non-standard backslash handling in string literals without
 * warnings, UTF-8 client encoding and 1GB of work memory.
 */
package com._1c.dmf.v8.cli.jdbc.postgresql;

import com._1c.dmf.v8.cli.jdbc.IV8ConnectionInitializer;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Реализация инициализации соединения для Postgresql
 */
public class PostgresqlConnectionInitializer implements IV8ConnectionInitializer {

	@Override
	public void init(Connection connection) throws SQLException {
		// If any SET fails, the remaining ones are skipped, the statement is still closed, and the
		// SQLException reaches the caller.
		try (Statement statement = connection.createStatement()) { // NOSONAR
			statement.execute("SET client_min_messages=error");
			statement.execute("SET lc_messages to 'en_US.UTF-8';");
			statement.execute("SET enable_mergejoin = off;");
			statement.execute("SET standard_conforming_strings = off;");
			statement.execute("SET escape_string_warning = off;");
			statement.execute("set client_encoding = 'utf8'");
			statement.execute("SET work_mem = '1GB';");
		}
	}
}
