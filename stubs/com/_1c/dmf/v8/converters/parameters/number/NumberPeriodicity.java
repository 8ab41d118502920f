// Заглушка вместо перечисления com._1c.dmf.v8.converters.parameters.number.NumberPeriodicity из DMF фирмы 1С: периодичность номера.
package com._1c.dmf.v8.converters.parameters.number;

public enum NumberPeriodicity {
    NONPERIODICAL,
    YEAR,
    QUARTER,
    MONTH,
    DAY
}
