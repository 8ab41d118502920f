// Заглушка вместо интерфейса com._1c.dmf.sqlframework.ISqlDataSource из DMF фирмы 1С:
// источник данных, с которым работает движок миграции.
package com._1c.dmf.sqlframework;

import javax.sql.DataSource;

public interface ISqlDataSource {

    DataSource getDataSource();
}
