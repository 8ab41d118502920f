// Заглушка вместо перечисления com._1c.dmf.common.DatabaseType из DMF фирмы 1С: типы СУБД.
package com._1c.dmf.common;

public enum DatabaseType {
    MS_SQL_SERVER,
    POSTGRESQL
}
