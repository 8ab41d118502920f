// Заглушка вместо интерфейса com._1c.dmf.comparator.IConverterStorage из DMF фирмы 1С (хранилище конвертеров):
// программа лишь передаёт его дальше, заглушка движка ничего не делает.
package com._1c.dmf.comparator;

public interface IConverterStorage {
}
