package com._1c.dmf.v8.cli.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Интерфейс инициализации соединения с базой данной
 */
public interface IV8ConnectionInitializer {
    /**
     * Выполняет инициализацию соединения с базой дданных
     * @param connection нициализируемое соединение
     * @throws SQLException в случае ошибки работы с базой данных
     */
    void init(Connection connection) throws SQLException;
}
