// Заглушка вместо класса
// com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData из DMF фирмы 1С:
// предопределённые виды субконто счетов: колонки и строки значений.
package com._1c.dmf.v8.converters.parameters.predefineddata;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.UUID;

public final class ChartOfAccountsExtDimPredefinedData {
    private final List<String> columns;
    private final List<ChartOfAccountsExtDimPredefinedDataRow> rows;

    public ChartOfAccountsExtDimPredefinedData(List<String> columns, List<ChartOfAccountsExtDimPredefinedDataRow> rows) {
        this.columns = ImmutableList.copyOf(columns);
        this.rows = ImmutableList.copyOf(rows);
    }

    public List<ChartOfAccountsExtDimPredefinedDataRow> getRows() {
        return rows;
    }

    public static final class ChartOfAccountsExtDimPredefinedDataRow {
        private final UUID accountPredefinedId;
        private final UUID characteristicKindPredefinedId;
        private final Object[] values;

        public ChartOfAccountsExtDimPredefinedDataRow(UUID accountPredefinedId, UUID characteristicKindPredefinedId,
                                                      Object[] values) {
            this.accountPredefinedId = accountPredefinedId;
            this.characteristicKindPredefinedId = characteristicKindPredefinedId;
            this.values = values.clone();
        }

        public UUID getCharacteristicKindPredefinedId() {
            return characteristicKindPredefinedId;
        }

        public Object[] getValues() {
            return values.clone();
        }
    }
}
