// Заглушка вместо класса com._1c.dmf.common.locale.LocaleOptions из DMF фирмы 1С:
// региональные настройки информационной базы.
package com._1c.dmf.common.locale;

import com.google.common.base.MoreObjects;

public final class LocaleOptions {
    private final BoolFormat boolFormat;
    private final NumericFormat numericFormat;
    private final String dateFormat;

    public LocaleOptions(BoolFormat boolFormat, NumericFormat numericFormat, String dateFormat) {
        this.boolFormat = boolFormat;
        this.numericFormat = numericFormat;
        this.dateFormat = dateFormat;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("boolFormat", boolFormat).add("numericFormat", numericFormat)
                .add("dateFormat", dateFormat).toString();
    }
}
