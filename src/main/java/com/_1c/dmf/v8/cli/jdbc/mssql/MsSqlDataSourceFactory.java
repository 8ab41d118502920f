/*
 * Creates SQL Server data sources for the framework. The driver's data source class is loaded once
 * when the factory is built. When a path to the native sqljdbc_auth library is given, that class
 * is loaded through MsSqlJdbcDriverClassLoader. create() fills a new instance through reflective
 * setter calls and wraps it in V8DataSource with MsSqlConnectionInitializer. It then opens a
 * connection to read the year offset and hands the wrapped source and the offset to the framework
 * factory. Because the setters are called by reflection, this class has no compile-time reference
 * to the driver's types.
 */
package com._1c.dmf.v8.cli.jdbc.mssql;

import com._1c.dmf.sqlframework.ISqlDataSource;
import com._1c.dmf.sqlframework.ISqlDataSourceFactory;
import com._1c.dmf.v8.cli.ApplicationException;
import com._1c.dmf.v8.cli.DatabaseParameters;
import com._1c.dmf.v8.cli.jdbc.IV8SqlDataSourceFactory;
import com._1c.dmf.v8.cli.jdbc.V8DataSource;
import com.google.common.base.Strings;

import java.lang.reflect.InvocationTargetException;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.annotation.Nullable;
import javax.sql.DataSource;

/**
 * Фабрика для создания {@link DataSource} и {@link ISqlDataSource} для MsSql
 *
 */
public class MsSqlDataSourceFactory implements IV8SqlDataSourceFactory {
	private static final String DATA_SOURCE_CLASS_NAME = "com.microsoft.sqlserver.jdbc.SQLServerDataSource";

	/**
	 * Resolved in the constructor, so every data source this factory creates is an instance of the
	 * same class object.
	 */
	private final Class<?> dataSourceClass;
	private final ISqlDataSourceFactory sqlDataSourceFactory;

	/**
	 * Конструктор
	 * @param sqlDataSourceFactory Factory для создания источника данных для фреймворка
	 */
	public MsSqlDataSourceFactory(ISqlDataSourceFactory sqlDataSourceFactory) {
		// A null path keeps this class's own class loader.
		this(sqlDataSourceFactory, null);
	}

	/**
	 * Конструктор
	 * @param sqlDataSourceFactory Factory для создания источника данных для фреймворка
	 * @param sqlJdbcAuthPath      Путь к нативной библиотеке sqljdbc_auth или {@code null}.
	 */
	public MsSqlDataSourceFactory(ISqlDataSourceFactory sqlDataSourceFactory, @Nullable String sqlJdbcAuthPath) {
		// The driver class is looked up eagerly. If the driver is absent, construction fails with
		// ApplicationException, and create() never gets that far.
		dataSourceClass = loadDataSourceClass(sqlJdbcAuthPath);

		this.sqlDataSourceFactory = sqlDataSourceFactory;
	}

	@Override
	public ISqlDataSource create(DatabaseParameters databaseParameters) {
		DataSource dataSource = new V8DataSource(createSQLServerDataSource(databaseParameters),
				new MsSqlConnectionInitializer());
		// getYearOffset opens a real connection here. An unreachable server or bad credentials
		// therefore make create() throw ApplicationException.
		return sqlDataSourceFactory.createMsSql(dataSource, getYearOffset(dataSource));
	}

	public DataSource createSQLServerDataSource(DatabaseParameters databaseParameters) {
		try {
			DataSource dataSource = (DataSource) dataSourceClass.newInstance();

			dataSourceClass.getMethod("setServerName", String.class).invoke(dataSource, databaseParameters.getServer());
			dataSourceClass.getMethod("setDatabaseName", String.class).invoke(dataSource, databaseParameters.getDatabase());

			// An empty or null user selects Windows integrated security, and the password is then
			// not set at all. Any other user sets both the user and the password.
			if (Strings.isNullOrEmpty(databaseParameters.getUser())) {
				dataSourceClass.getMethod("setIntegratedSecurity", boolean.class).invoke(dataSource, true);
			} else {
				dataSourceClass.getMethod("setUser", String.class).invoke(dataSource, databaseParameters.getUser());
				dataSourceClass.getMethod("setPassword", String.class).invoke(dataSource, databaseParameters.getPassword());
			}

			return dataSource;
		} catch (InstantiationException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
			// Reflection failures of any kind are rethrown unchecked, wrapped in
			// ApplicationException.
			throw new ApplicationException(e);
		}
	}

	private int getYearOffset(DataSource dataSource) {
		int yearOffset = 0;
		// The table is first looked up in sysobjects, so a database without _YearOffset yields 0
		// instead of a query error.
		try (
			Connection connection = dataSource.getConnection();
			Statement statement = connection.createStatement();
			ResultSet rs = statement.executeQuery("select 1 from sysobjects where name = '_YearOffset'")
		) {
			if (rs.next()) {
				// Reuses the same Statement. Under JDBC, running a new query on it closes the
				// previous result set, which has already been read by this point.
				try (ResultSet yearOffsetResultSet = statement.executeQuery("select Offset from _YearOffset")) {
					// An empty _YearOffset table leaves the offset at 0.
					if (yearOffsetResultSet.next()) {
						yearOffset = yearOffsetResultSet.getInt(1);
					}
				}
			}
		} catch (SQLException e) {
			throw new ApplicationException(e);
		}
		return yearOffset;
	}

	/**
	 * Загружает класс источника данных Microsoft Sql Jdbc драйвера
	 *
	 * @param sqlJdbcAuthPath путь к нативной библиотеке sqljdbc_auth или {@code null}
	 * @return класс источника данных Microsoft Sql Jdbc драйвера
	 */
	private static Class<?> loadDataSourceClass(@Nullable String sqlJdbcAuthPath) {
		ClassLoader classLoader = MsSqlDataSourceFactory.class.getClassLoader();

		// The custom loader is used only when a path is given and this class's loader is a
		// URLClassLoader. Otherwise the path has no effect, and the driver class comes from the
		// ordinary loader.
		if ((sqlJdbcAuthPath != null) && classLoader instanceof URLClassLoader) {
			classLoader = new MsSqlJdbcDriverClassLoader((URLClassLoader) classLoader, sqlJdbcAuthPath);
		}

		try {
			return classLoader.loadClass(DATA_SOURCE_CLASS_NAME);
		} catch (ClassNotFoundException e) {
			throw new ApplicationException(e);
		}
	}
}
