// Заглушка вместо класса com._1c.dmf.model.expressions.Expression из модели DMF фирмы 1С:
// выражение, записанное текстом; два выражения с одним текстом равны.
package com._1c.dmf.model.expressions;

public final class Expression {
    private final String text;

    Expression(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Expression && text.equals(((Expression) other).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
