// Заглушка вместо класса com._1c.dmf.common.UnexpectedEnumValueException из DMF фирмы 1С:
// ошибка о значении перечисления, которое код не ожидал.
package com._1c.dmf.common;

public class UnexpectedEnumValueException extends RuntimeException {

    public UnexpectedEnumValueException(Enum<?> value) {
        super("Unexpected value " + value.getDeclaringClass().getSimpleName() + "." + value.name());
    }
}
