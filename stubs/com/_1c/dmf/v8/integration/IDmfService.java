// Заглушка вместо интерфейса com._1c.dmf.v8.integration.IDmfService из DMF фирмы 1С:
// шаги реструктуризации базы данных.
package com._1c.dmf.v8.integration;

import com._1c.dmf.common.DatabaseType;
import com._1c.dmf.common.locale.LocaleOptions;
import com._1c.dmf.sqlframework.ISqlDataSource;

import java.sql.SQLException;

public interface IDmfService {

    void prepareMigration(ISqlDataSource dataSource, DatabaseType databaseType, LocaleOptions localeOptions)
            throws SQLException;

    void executeMigration(ISqlDataSource dataSource);

    void commitMigration(ISqlDataSource dataSource);

    void revertMigration(ISqlDataSource dataSource);

    void deleteDeprecatedObjects(ISqlDataSource dataSource);
}
