// Заглушка вместо интерфейса com._1c.dmf.comparator.IComparator из DMF фирмы 1С (сравнение моделей конфигурации):
// программа лишь передаёт его дальше, заглушка движка ничего не делает.
package com._1c.dmf.comparator;

public interface IComparator {
}
