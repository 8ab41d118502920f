// Заглушка вместо интерфейса com._1c.dmf.migrationbuilder.IMigrationBuilder из DMF фирмы 1С (построитель миграции):
// программа лишь передаёт его дальше, заглушка движка ничего не делает.
package com._1c.dmf.migrationbuilder;

public interface IMigrationBuilder {
}
