// Заглушка вместо класса com._1c.dmf.model.entities.Attribute из модели DMF фирмы 1С: реквизит сущности.
package com._1c.dmf.model.entities;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class Attribute {
    private final String name;
    private final Boolean nullable;
    private final List<DataType> types;

    private Attribute(AttributeBuilder builder) {
        name = builder.name;
        nullable = builder.nullable;
        types = ImmutableList.copyOf(builder.types);
    }

    public List<DataType> getTypes() {
        return types;
    }

    public static final class AttributeBuilder {
        private final String name;
        private Boolean nullable;
        private List<DataType> types = ImmutableList.of();

        private AttributeBuilder(String name) {
            this.name = name;
        }

        public static AttributeBuilder attribute(String name) {
            return new AttributeBuilder(name);
        }

        public void setNullable(Boolean nullable) {
            this.nullable = nullable;
        }

        public void setTypes(List<DataType> types) {
            this.types = types;
        }

        public Attribute build() {
            return new Attribute(this);
        }
    }
}
