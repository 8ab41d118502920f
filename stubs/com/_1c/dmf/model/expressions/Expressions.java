// Заглушка вместо класса com._1c.dmf.model.expressions.Expressions из модели DMF фирмы 1С: создание выражений.
package com._1c.dmf.model.expressions;

public final class Expressions {

    private Expressions() {
    }

    /**
     * Выражение нового идентификатора ссылки таблицы.
     */
    public static Expression createRefId(String table) {
        return new Expression("createRefId(" + table + ")");
    }
}
