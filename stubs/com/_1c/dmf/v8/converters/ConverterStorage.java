// Заглушка вместо класса com._1c.dmf.v8.converters.ConverterStorage из DMF фирмы 1С:
// хранилище конвертеров, которому заглушка сравнения ничего не поручает.
package com._1c.dmf.v8.converters;

import com._1c.dmf.comparator.IConverterStorage;

public class ConverterStorage implements IConverterStorage {

    public ConverterStorage(IIdGeneratorForPredefined idGenerator) {
    }
}
