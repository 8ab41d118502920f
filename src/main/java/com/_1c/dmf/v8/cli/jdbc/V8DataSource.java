/*
 * Wraps a DataSource so that each connection it hands out has first passed
 * IV8ConnectionInitializer.init. Both getConnection overloads send the new connection through
 * init. If initialization fails, init closes the connection and rethrows. The logging, timeout and
 * parent-logger methods pass straight to the wrapped source.
 */
package com._1c.dmf.v8.cli.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Источник данных, каждое соединение которого перед выдачей проходит инициализацию
 * {@link IV8ConnectionInitializer}; остальное передаётся обёрнутому источнику данных
 */
public class V8DataSource implements DataSource {
    private final DataSource dataSource;
    private final IV8ConnectionInitializer initializer;

    /**
     * Конструктор
     * @param dataSource  обёртываемый источник данных
     * @param initializer инициализатор соединений
     */
    public V8DataSource(DataSource dataSource, IV8ConnectionInitializer initializer) {
        this.dataSource = dataSource;
        this.initializer = initializer;
    }

    @Override
    public Connection getConnection() throws SQLException {
        return init(dataSource.getConnection());
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        return init(dataSource.getConnection(username, password));
    }

    /**
     * Returns the same connection after initialization. On an SQLException or RuntimeException it
     * closes the connection before rethrowing, so the caller never holds an uninitialized
     * connection and it is not left open.
     */
    private Connection init(Connection connection) throws SQLException {
        try {
            initializer.init(connection);
            return connection;
        } catch (SQLException | RuntimeException e) {
            connection.close();
            throw e;
        }
    }

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return dataSource.getLogWriter();
    }

    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        dataSource.setLogWriter(out);
    }

    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        dataSource.setLoginTimeout(seconds);
    }

    @Override
    public int getLoginTimeout() throws SQLException {
        return dataSource.getLoginTimeout();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return dataSource.getParentLogger();
    }

    /**
     * The wrapper checks itself first. For example, unwrap(DataSource.class) returns this object
     * rather than the inner source, because the wrapper is itself a DataSource. Only other
     * interfaces reach the delegate.
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return iface.isInstance(this) ? iface.cast(this) : dataSource.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this) || dataSource.isWrapperFor(iface);
    }
}
