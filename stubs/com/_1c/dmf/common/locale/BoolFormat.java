// Заглушка вместо класса com._1c.dmf.common.locale.BoolFormat из DMF фирмы 1С: представление булевых значений.
package com._1c.dmf.common.locale;

import com.google.common.base.MoreObjects;

public final class BoolFormat {
    private final String falseName;
    private final String trueName;

    public BoolFormat(String falseName, String trueName) {
        this.falseName = falseName;
        this.trueName = trueName;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("falseName", falseName).add("trueName", trueName).toString();
    }
}
