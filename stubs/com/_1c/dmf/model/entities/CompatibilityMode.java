// Заглушка вместо класса com._1c.dmf.model.entities.CompatibilityMode из модели DMF фирмы 1С:
// режим совместимости конфигурации, хранит его номер.
package com._1c.dmf.model.entities;

public final class CompatibilityMode {
    private final int value;

    private CompatibilityMode(int value) {
        this.value = value;
    }

    public static CompatibilityMode fromValue(int value) {
        return new CompatibilityMode(value);
    }
}
