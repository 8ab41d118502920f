// Заглушка вместо класса com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData из DMF фирмы 1С:
// предопределённые элементы: колонки и строки значений.
package com._1c.dmf.v8.converters.parameters.predefineddata;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.UUID;

public final class PredefinedData {
    private final List<String> columns;
    private final List<PredefinedDataRow> rows;

    public PredefinedData(List<String> columns, List<PredefinedDataRow> rows) {
        this.columns = ImmutableList.copyOf(columns);
        this.rows = ImmutableList.copyOf(rows);
    }

    public List<String> getColumns() {
        return columns;
    }

    public List<PredefinedDataRow> getRows() {
        return rows;
    }

    public static final class PredefinedDataRow {
        private final UUID id;
        private final String name;
        private final UUID parentId;
        private final Object[] values;

        public PredefinedDataRow(UUID id, String name, UUID parentId, Object[] values) {
            this.id = id;
            this.name = name;
            this.parentId = parentId;
            this.values = values.clone();
        }

        public String getName() {
            return name;
        }

        public Object[] getValues() {
            return values.clone();
        }
    }
}
