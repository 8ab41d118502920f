// Заглушка вместо интерфейса com._1c.dmf.migrator.IMigrator из DMF фирмы 1С (исполнитель миграции):
// программа лишь передаёт его дальше, заглушка движка ничего не делает.
package com._1c.dmf.migrator;

public interface IMigrator {
}
