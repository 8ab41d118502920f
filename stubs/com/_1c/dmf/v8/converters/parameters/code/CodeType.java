// Заглушка вместо перечисления com._1c.dmf.v8.converters.parameters.code.CodeType из DMF фирмы 1С: тип кода.
package com._1c.dmf.v8.converters.parameters.code;

public enum CodeType {
    STRING,
    NUMBER
}
