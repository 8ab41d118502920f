package com._1c.dmf.v8.cli.jdbc;

import com._1c.dmf.sqlframework.ISqlDataSource;
import com._1c.dmf.v8.cli.DatabaseParameters;

/**
 * Фабрика создания {@link com._1c.dmf.sqlframework.ISqlDataSource } по переданным параметрам базы данных
 *
 */
public interface IV8SqlDataSourceFactory {

    /**
     * Создание {@link com._1c.dmf.sqlframework.ISqlDataSource }
     * @param databaseParameters параметры доступа к базе данынх
     * @return {@link com._1c.dmf.sqlframework.ISqlDataSource }
     */
    ISqlDataSource create(DatabaseParameters databaseParameters);
}
