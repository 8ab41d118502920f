// Заглушка вместо интерфейса com._1c.v8.core.streams.api.IListInStream из потоков списков фирмы 1С:
// чтение списков формата 1С вида {элемент,...}.
package com._1c.v8.core.streams.api;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface IListInStream extends Closeable {

    /**
     * Читает следующий список: элементы - вложенные списки (List) или значения (String).
     */
    List<Object> readList() throws IOException;
}
