/*
 * Configures a SQL Server connection by running three SET statements on one statement object. That
 * statement is closed when they finish, or when one of them throws, and the exception then goes to
 * the caller.
 */
package com._1c.dmf.v8.cli.jdbc.mssql;

import com._1c.dmf.v8.cli.jdbc.IV8ConnectionInitializer;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Реализация инициализации соединения для MsSql
 */
public class MsSqlConnectionInitializer implements IV8ConnectionInitializer {

	@Override
	public void init(Connection connection) throws SQLException{
		try (Statement statement = connection.createStatement()) { // NOSONAR
			statement.execute("SET DATEFIRST 1");
			statement.execute("SET XACT_ABORT ON");
			statement.execute("SET ANSI_PADDING ON");
		}
	}
}
