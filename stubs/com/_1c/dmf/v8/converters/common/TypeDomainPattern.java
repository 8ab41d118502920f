// Заглушка вместо класса com._1c.dmf.v8.converters.common.TypeDomainPattern из DMF фирмы 1С:
// шаблон типа, прочитанный одним списком из потока списков.
package com._1c.dmf.v8.converters.common;

import com._1c.v8.core.streams.api.IListInStream;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

public final class TypeDomainPattern {
    private final List<Object> items;

    private TypeDomainPattern(List<Object> items) {
        this.items = ImmutableList.copyOf(items);
    }

    public static TypeDomainPattern deserialize(IListInStream stream) throws IOException {
        return new TypeDomainPattern(stream.readList());
    }

    /**
     * Элементы шаблона: вложенные списки и значения.
     */
    public List<Object> getItems() {
        return items;
    }
}
