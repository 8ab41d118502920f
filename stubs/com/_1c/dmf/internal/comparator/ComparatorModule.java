// Заглушка вместо модуля Guice com._1c.dmf.internal.comparator.ComparatorModule из DMF фирмы 1С:
// даёт IComparator, который ничего не сравнивает, поэтому хранилище конвертеров ему не нужно.
package com._1c.dmf.internal.comparator;

import com._1c.dmf.comparator.IComparator;
import com._1c.dmf.comparator.IConverterStorage;
import com.google.inject.AbstractModule;

public class ComparatorModule extends AbstractModule {

    public ComparatorModule(IConverterStorage converterStorage) {
    }

    @Override
    protected void configure() {
        bind(IComparator.class).toInstance(new IComparator() { });
    }
}
