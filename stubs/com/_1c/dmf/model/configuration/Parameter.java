// Заглушка вместо класса com._1c.dmf.model.configuration.Parameter из модели DMF фирмы 1С:
// именованный параметр сущности или реквизита со значением.
package com._1c.dmf.model.configuration;

import javax.annotation.Nullable;

public final class Parameter {
    private final String name;
    private final Object value;

    private Parameter(ParameterBuilder builder) {
        name = builder.name;
        value = builder.value;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public Object getValue() {
        return value;
    }

    public static final class ParameterBuilder {
        private final String name;
        private Object value;

        private ParameterBuilder(String name) {
            this.name = name;
        }

        public static ParameterBuilder parameter(String name) {
            return new ParameterBuilder(name);
        }

        public void setValue(@Nullable Object value) {
            this.value = value;
        }

        public Parameter build() {
            return new Parameter(this);
        }
    }
}
