// Заглушка вместо класса com._1c.dmf.model.entities.SeparatorInfo из модели DMF фирмы 1С:
// разделитель данных сущности.
package com._1c.dmf.model.entities;

import java.util.UUID;

public final class SeparatorInfo {
    private final UUID separatorId;
    private final String attributeName;
    private final Boolean independent;

    private SeparatorInfo(SeparatorInfoBuilder builder) {
        separatorId = builder.separatorId;
        attributeName = builder.attributeName;
        independent = builder.independent;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public static final class SeparatorInfoBuilder {
        private final UUID separatorId;
        private final String attributeName;
        private final Boolean independent;

        private SeparatorInfoBuilder(UUID separatorId, String attributeName, Boolean independent) {
            this.separatorId = separatorId;
            this.attributeName = attributeName;
            this.independent = independent;
        }

        public static SeparatorInfoBuilder separatorInfo(UUID separatorId, String attributeName, Boolean independent) {
            return new SeparatorInfoBuilder(separatorId, attributeName, independent);
        }

        public SeparatorInfo build() {
            return new SeparatorInfo(this);
        }
    }
}
