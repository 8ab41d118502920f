// Заглушка вместо перечисления com._1c.dmf.model.entities.DataTypeKind из модели DMF фирмы 1С:
// виды типов данных; имена совпадают с ключевыми словами типов SDBL.
package com._1c.dmf.model.entities;

public enum DataTypeKind {
    UNDEFINED,
    BOOLEAN,
    NUMERIC,
    STRING,
    DATETIME,
    BINARY,
    REF,
    ROWVERSION
}
