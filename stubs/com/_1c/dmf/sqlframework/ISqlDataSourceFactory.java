// Заглушка вместо интерфейса com._1c.dmf.sqlframework.ISqlDataSourceFactory из DMF фирмы 1С.
package com._1c.dmf.sqlframework;

import javax.annotation.Nullable;
import javax.sql.DataSource;

public interface ISqlDataSourceFactory {

    ISqlDataSource createMsSql(DataSource dataSource, int yearOffset);

    ISqlDataSource createPostgresql(DataSource dataSource, @Nullable String dataTablespace,
                                    @Nullable String indexTablespace);
}
