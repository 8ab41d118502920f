// Заглушка вместо класса com._1c.dmf.common.locale.NumericFormat из DMF фирмы 1С: формат чисел.
package com._1c.dmf.common.locale;

import com.google.common.base.MoreObjects;

public final class NumericFormat {
    private final String decimalSeparator;
    private final String groupingSeparator;
    private final int groupingSize;
    private final int secondaryGroupingSize;
    private final String positivePrefix;
    private final String positiveSuffix;
    private final String negativePrefix;
    private final String negativeSuffix;

    public NumericFormat(String decimalSeparator, String groupingSeparator, int groupingSize,
                         int secondaryGroupingSize, String positivePrefix, String positiveSuffix,
                         String negativePrefix, String negativeSuffix) {
        this.decimalSeparator = decimalSeparator;
        this.groupingSeparator = groupingSeparator;
        this.groupingSize = groupingSize;
        this.secondaryGroupingSize = secondaryGroupingSize;
        this.positivePrefix = positivePrefix;
        this.positiveSuffix = positiveSuffix;
        this.negativePrefix = negativePrefix;
        this.negativeSuffix = negativeSuffix;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("decimalSeparator", decimalSeparator)
                .add("groupingSeparator", groupingSeparator)
                .add("groupingSize", groupingSize)
                .add("secondaryGroupingSize", secondaryGroupingSize)
                .add("positivePrefix", positivePrefix)
                .add("positiveSuffix", positiveSuffix)
                .add("negativePrefix", negativePrefix)
                .add("negativeSuffix", negativeSuffix)
                .toString();
    }
}
