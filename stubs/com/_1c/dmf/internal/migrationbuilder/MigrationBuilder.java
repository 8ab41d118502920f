// Заглушка вместо класса com._1c.dmf.internal.migrationbuilder.MigrationBuilder из DMF фирмы 1С:
// построитель миграции, который ничего не строит.
package com._1c.dmf.internal.migrationbuilder;

import com._1c.dmf.migrationbuilder.IMigrationBuilder;

public class MigrationBuilder implements IMigrationBuilder {

    public MigrationBuilder(PreparedMigrationBuilderFactory preparedMigrationBuilderFactory) {
    }
}
