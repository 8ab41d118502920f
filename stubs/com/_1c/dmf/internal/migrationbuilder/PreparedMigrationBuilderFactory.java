// Заглушка вместо класса com._1c.dmf.internal.migrationbuilder.PreparedMigrationBuilderFactory из DMF фирмы 1С.
package com._1c.dmf.internal.migrationbuilder;

public class PreparedMigrationBuilderFactory {
}
