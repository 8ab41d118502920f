// Заглушка вместо перечисления com._1c.dmf.v8.converters.common.DateFraction из DMF фирмы 1С: части даты.
package com._1c.dmf.v8.converters.common;

public enum DateFraction {
    DATE,
    TIME
}
