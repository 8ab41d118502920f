// Заглушка вместо класса com._1c.dmf.v8.converters.parameters.changerec.DataExchanges из DMF фирмы 1С:
// планы обмена, в которых регистрируются изменения.
package com._1c.dmf.v8.converters.parameters.changerec;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.UUID;

public final class DataExchanges {
    private final List<DataExchangeInfo> exchanges;

    public DataExchanges(List<DataExchangeInfo> exchanges) {
        this.exchanges = ImmutableList.copyOf(exchanges);
    }

    public List<DataExchangeInfo> getExchanges() {
        return exchanges;
    }

    public static final class DataExchangeInfo {
        private final UUID id;
        private final String refTable;

        public DataExchangeInfo(UUID id, String refTable) {
            this.id = id;
            this.refTable = refTable;
        }

        public String getRefTable() {
            return refTable;
        }
    }
}
