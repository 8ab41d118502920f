/*
 * Creates PostgreSQL data sources for the framework. The database parameters are formatted into a
 * libpq-style connection string, which is parsed back into driver properties. Only keys listed in
 * PG_PROPERTIES are kept. If the string cannot be parsed, an error is logged and the server,
 * database, user and password are set directly instead. create() wraps the result in V8DataSource
 * with PostgresqlConnectionInitializer. It passes the v81c tablespace names to the framework
 * factory only when both tablespaces exist.
 */
package com._1c.dmf.v8.cli.jdbc.postgresql;

import com._1c.dmf.sqlframework.ISqlDataSource;
import com._1c.dmf.sqlframework.ISqlDataSourceFactory;
import com._1c.dmf.v8.cli.DatabaseParameters;
import com._1c.dmf.v8.cli.jdbc.IV8SqlDataSourceFactory;
import com._1c.dmf.v8.cli.jdbc.V8DataSource;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import javax.sql.DataSource;

import org.postgresql.PGProperty;
import org.postgresql.ds.PGSimpleDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Фабрика для создания {@link DataSource} и {@link com._1c.dmf.sqlframework.ISqlDataSource} для Postgresql
 *
 */
public class PostgresqlDataSourceFactory implements IV8SqlDataSourceFactory {
	private static final Logger LOGGER = LoggerFactory.getLogger(PostgresqlDataSourceFactory.class);

	public final static String INDEX_TABLESPACE = "v81c_index";
	public final static String DATA_TABLESPACE = "v81c_data";
	private final ISqlDataSourceFactory sqlDataSourceFactory;

	/**
	 * Maps libpq key names to driver properties. Keys not listed here are still parsed, but then
	 * dropped.
	 */
	private static final ImmutableMap<String, PGProperty> PG_PROPERTIES = ImmutableMap.<String, PGProperty>builder()
		.put("host", PGProperty.PG_HOST)
		.put("dbname", PGProperty.PG_DBNAME)
		.put("user", PGProperty.USER)
		.put("password", PGProperty.PASSWORD)
		.put("port", PGProperty.PG_PORT)
		.put("application_name", PGProperty.APPLICATION_NAME)
		.put("keepalives", PGProperty.TCP_KEEP_ALIVE)
		.put("sslmode", PGProperty.SSL_MODE)
		.put("sslcert", PGProperty.SSL_CERT)
		.put("sslkey", PGProperty.SSL_KEY)
		.put("sslrootcert", PGProperty.SSL_ROOT_CERT)
		.put("krbsrvname", PGProperty.KERBEROS_SERVER_NAME)
		.put("gsslib", PGProperty.GSS_LIB)
		.build();

	/**
	 * Конструктор
	 * @param sqlDataSourceFactory Factory для создания источника данных для фреймворка
	 */
	public PostgresqlDataSourceFactory(ISqlDataSourceFactory sqlDataSourceFactory) {
		Preconditions.checkNotNull(sqlDataSourceFactory, "sqlDataSourceFactory must not be null");

        this.sqlDataSourceFactory = sqlDataSourceFactory;
	}

	@Override
	public ISqlDataSource create(DatabaseParameters databaseParameters) {
		DataSource dataSource = new V8DataSource(createPGDataSource(databaseParameters), new PostgresqlConnectionInitializer());
		// A failed tablespace query is logged and counts as no tablespaces, so create() continues
		// with null tablespace names.
		boolean v81TableSpacesExists = getV81TableSpacesExists(dataSource);
		return sqlDataSourceFactory.createPostgresql(dataSource,
				v81TableSpacesExists ? DATA_TABLESPACE : null,
				v81TableSpacesExists ? INDEX_TABLESPACE : null);
	}

	public PGSimpleDataSource createPGDataSource(DatabaseParameters databaseParameters) {
		PGSimpleDataSource dataSource = new PGSimpleDataSource();
		// The server name is placed unquoted, so it can carry extra parameters. For example,
		// server "srv port=5433" yields "host=srv port=5433 dbname=..." and sets both the host and
		// the port.
		String libpqConnInfo = createLibPQConnInfo(databaseParameters);
		Map<PGProperty, String> properties = readPropertiesFromLibPQConnInfo(libpqConnInfo);
		// Null means the string was malformed. For example, server "a b" gives "host=a b
		// dbname=...": after host=a the parser reads the name "b", then finds 'd' where '=' is
		// required.
		if (properties != null) {
			properties.forEach(dataSource::setProperty);
		} else {
			LOGGER.error(IMessagesList.Messages.invalid_server_name(databaseParameters.getServer()));
			dataSource.setServerName(databaseParameters.getServer());
			dataSource.setDatabaseName(databaseParameters.getDatabase());
			dataSource.setUser(databaseParameters.getUser());
			dataSource.setPassword(databaseParameters.getPassword());
			dataSource.setConnectTimeout(20);
		}
		return dataSource;
	}

	private boolean getV81TableSpacesExists(DataSource dataSource) {
		String stmt =
			"select spcname from pg_tablespace where spcname = 'v81c_index' or spcname = 'v81c_data';\n";

		try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery(stmt)) {
			// Both rows are needed. The filter allows only the two names, and tablespace names are
			// unique, so a second row means both exist.
			return rs.next() && rs.next();
		} catch (SQLException e) {
			LOGGER.warn(IMessagesList.Messages.get_table_spaces_error(), e);
			return false;
		}
	}

	/**
	 * Создаёт строку параметров подключения к БД для класса LibPQConnectionInfo по местным данным
	 *
	 * @param databaseParameters параметры подключения к БД
	 * @return строку параметров подключения к БД для класса LibPQConnectionInfo
	 */
	private String createLibPQConnInfo(DatabaseParameters databaseParameters) {
		// Database, user and password are quoted and escaped so that spaces and quotes in them
		// survive the parse; the server is not quoted.
		return String.format("host=%s dbname='%s' user='%s' password='%s' connect_timeout = 20",
				databaseParameters.getServer(), escapeQuotedValue(databaseParameters.getDatabase()),
				escapeQuotedValue(databaseParameters.getUser()), escapeQuotedValue(databaseParameters.getPassword()));
	}

	/**
	 * Экранирует обратную косую черту и одинарные кавычки в значении, заключаемом в кавычки
	 */
	private static String escapeQuotedValue(String value) {
		// Backslashes are doubled first so that the backslashes added before quotes are not
		// doubled again. For example, O'Ne\il becomes O\'Ne\\il.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * Считывает параметры подключения, описанные в строковом формате,
	 * используемуом Postgres
	 *
	 * @param libpqConnInfo строка с параметрами подключения в формате Postgres.
	 * @return считанные свойства или {@code null}, если строка имеет неверный формат.
	 */
	private Map<PGProperty, String> readPropertiesFromLibPQConnInfo(String libpqConnInfo) {
		Map<PGProperty, String> properties = Maps.newHashMap();
		int i = 0;
		while (i < libpqConnInfo.length()) {
			i = skipWhitespace(libpqConnInfo, i);
			// read parameter
			StringBuilder paramNameBuilder = new StringBuilder();
			// A name ends at '=' or at whitespace, so "connect_timeout = 20", with spaces around
			// '=', is accepted.
			while (i < libpqConnInfo.length() && libpqConnInfo.charAt(i) != '=' && !Character.isWhitespace(libpqConnInfo.charAt(i))) {
				paramNameBuilder.append(libpqConnInfo.charAt(i));
				i++;
			}
			i = skipWhitespace(libpqConnInfo, i);
			// A name that is not followed by '=' makes the whole string invalid.
			if (i >= libpqConnInfo.length() || libpqConnInfo.charAt(i) != '=') {
				return null;
			}
			i++;
			i = skipWhitespace(libpqConnInfo, i);
			// read value
			StringBuilder value = new StringBuilder();
			// Inside a quoted value a backslash takes the next character literally, so \' adds a
			// quote instead of ending the value.
			if (i < libpqConnInfo.length() && libpqConnInfo.charAt(i) == '\'') {
				i++;
				while (i < libpqConnInfo.length() && libpqConnInfo.charAt(i) != '\'') {
					if (libpqConnInfo.charAt(i) == '\\') {
						i++;
					}
					if (i < libpqConnInfo.length()) {
						value.append(libpqConnInfo.charAt(i));
						i++;
					}
				}
				// A quoted value that reaches the end of the string without a closing quote makes
				// the whole string invalid.
				if (i >= libpqConnInfo.length() || libpqConnInfo.charAt(i) != '\'') {
					return null;
				}
				i++;
			} else {
				// An unquoted value runs until whitespace, and a backslash there also takes the
				// next character literally.
				while (i < libpqConnInfo.length() && !Character.isWhitespace(libpqConnInfo.charAt(i))) {
					if (libpqConnInfo.charAt(i) == '\\') {
						i++;
					}
					value.append(libpqConnInfo.charAt(i));
					i++;
				}
			}
			// принимаем во внимание только поддержиываемые параметры
			String paramName = paramNameBuilder.toString();
			// A key that appears again overwrites the earlier value. For example, server "h
			// dbname=x" is overridden by the quoted dbname that follows it.
			if (PG_PROPERTIES.containsKey(paramName)) {
				properties.put(PG_PROPERTIES.get(paramName), value.toString());
			}
		}
		return properties;
	}

	/**
	 * Пропускает пробельные символы и возвращает индекс первого не пробельного символа после
	 * startIndex
	 *
	 * @param string строка для обработки
	 * @param startIndex индекс начала пропуска
	 * @return индекс первого непробельного символа
	 */
	private int skipWhitespace(String string, int startIndex) {
		// Returns startIndex unchanged when it already points at a non-whitespace character.
		while (Character.isWhitespace(string.charAt(startIndex))) {
			startIndex++;
		}
		return startIndex;
	}
}
