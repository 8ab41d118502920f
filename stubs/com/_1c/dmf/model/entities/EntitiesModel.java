// Заглушка вместо класса com._1c.dmf.model.entities.EntitiesModel из модели DMF фирмы 1С:
// сущности конфигурации, её режим совместимости и коды ссылочных таблиц.
package com._1c.dmf.model.entities;

import com._1c.dmf.model.entities.EntitiesModel.EntitiesModelBuilder.RefCode;
import com._1c.dmf.model.entities.Entity.EntityBuilder;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public final class EntitiesModel {
    private final CompatibilityMode compatibilityMode;
    private final List<Entity> entities;
    private final List<RefCode> refCodes;

    private EntitiesModel(EntitiesModelBuilder builder) {
        compatibilityMode = builder.compatibilityMode;
        entities = builder.entities.stream().map(EntityBuilder::build).collect(ImmutableList.toImmutableList());
        refCodes = ImmutableList.copyOf(builder.refCodes);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public List<RefCode> getRefCodes() {
        return refCodes;
    }

    public static final class EntitiesModelBuilder {
        private CompatibilityMode compatibilityMode;
        private final List<EntityBuilder> entities = new ArrayList<>();
        private final List<RefCode> refCodes = new ArrayList<>();

        private EntitiesModelBuilder() {
        }

        public static EntitiesModelBuilder entitiesModel() {
            return new EntitiesModelBuilder();
        }

        public void setCompatibilityMode(CompatibilityMode compatibilityMode) {
            this.compatibilityMode = compatibilityMode;
        }

        public void add(EntityBuilder entity) {
            entities.add(entity);
        }

        public void add(RefCode refCode) {
            refCodes.add(refCode);
        }

        public EntitiesModel build() {
            return new EntitiesModel(this);
        }

        /**
         * Код ссылочной таблицы.
         */
        public static final class RefCode {
            private final String refEntityName;
            private final Integer refCode;

            private RefCode(String refEntityName, Integer refCode) {
                this.refEntityName = refEntityName;
                this.refCode = refCode;
            }

            public static RefCode refCode(String refEntityName, Integer refCode) {
                return new RefCode(refEntityName, refCode);
            }

            public String getRefEntityName() {
                return refEntityName;
            }

            public Integer getRefCode() {
                return refCode;
            }
        }
    }
}
