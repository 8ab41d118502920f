// Заглушка вместо перечисления com._1c.dmf.v8.converters.parameters.inforegperiod.InfoRegPeriodicity из DMF фирмы 1С: периодичность регистра сведений.
package com._1c.dmf.v8.converters.parameters.inforegperiod;

public enum InfoRegPeriodicity {
    NONPERIODICAL,
    SECOND,
    DAY,
    MONTH,
    QUARTER,
    YEAR,
    RECORDER_POSITION
}
