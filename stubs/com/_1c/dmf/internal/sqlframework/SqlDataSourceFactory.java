// Заглушка вместо класса com._1c.dmf.internal.sqlframework.SqlDataSourceFactory из DMF фирмы 1С:
// хранит источник данных и описывает в toString СУБД и найденное фабрикой источников данных.
package com._1c.dmf.internal.sqlframework;

import com._1c.dmf.sqlframework.ISqlDataSource;
import com._1c.dmf.sqlframework.ISqlDataSourceFactory;

import javax.annotation.Nullable;
import javax.sql.DataSource;

public class SqlDataSourceFactory implements ISqlDataSourceFactory {

    @Override
    public ISqlDataSource createMsSql(DataSource dataSource, int yearOffset) {
        return new SqlDataSource(dataSource, "MS SQL Server, year offset " + yearOffset);
    }

    @Override
    public ISqlDataSource createPostgresql(DataSource dataSource, @Nullable String dataTablespace,
                                           @Nullable String indexTablespace) {
        return new SqlDataSource(dataSource, "PostgreSQL"
                + (dataTablespace == null ? "" : ", data tablespace " + dataTablespace)
                + (indexTablespace == null ? "" : ", index tablespace " + indexTablespace));
    }

    private static final class SqlDataSource implements ISqlDataSource {
        private final DataSource dataSource;
        private final String description;

        SqlDataSource(DataSource dataSource, String description) {
            this.dataSource = dataSource;
            this.description = description;
        }

        @Override
        public DataSource getDataSource() {
            return dataSource;
        }

        @Override
        public String toString() {
            return description;
        }
    }
}
