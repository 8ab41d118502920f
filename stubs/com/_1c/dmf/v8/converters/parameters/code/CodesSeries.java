// Заглушка вместо перечисления com._1c.dmf.v8.converters.parameters.code.CodesSeries из DMF фирмы 1С: серия кодов.
package com._1c.dmf.v8.converters.parameters.code;

public enum CodesSeries {
    WHOLE_CATALOG,
    WITHIN_SUBORDINATION,
    WITHIN_OWNER_SUBORDINATION
}
