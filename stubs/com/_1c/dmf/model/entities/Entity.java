// Заглушка вместо класса com._1c.dmf.model.entities.Entity из модели DMF фирмы 1С: сущность (таблица)
// с реквизитами, индексами, разделителями и значениями разделителей внешней зоны.
package com._1c.dmf.model.entities;

import com._1c.dmf.model.entities.Attribute.AttributeBuilder;
import com._1c.dmf.model.entities.Index.IndexBuilder;
import com._1c.dmf.model.entities.SeparatorInfo.SeparatorInfoBuilder;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

public final class Entity {
    private final String name;
    private final String parent;
    private final String dataSegment;
    private final String indexSegment;
    private final List<Attribute> attributes;
    private final List<Index> indexes;
    private final List<SeparatorInfo> separators;
    private final Long localityId;
    private final Map<UUID, String> extZoneSeparatorValues;

    private Entity(EntityBuilder builder) {
        name = builder.name;
        parent = builder.parent;
        dataSegment = builder.dataSegment;
        indexSegment = builder.indexSegment;
        attributes = builder.attributes.stream().map(AttributeBuilder::build).collect(ImmutableList.toImmutableList());
        indexes = builder.indexes.stream().map(IndexBuilder::build).collect(ImmutableList.toImmutableList());
        separators = builder.separators.stream().map(SeparatorInfoBuilder::build)
                .collect(ImmutableList.toImmutableList());
        localityId = builder.localityId;
        extZoneSeparatorValues = ImmutableMap.copyOf(builder.extZoneSeparatorValues);
    }

    public String getName() {
        return name;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public List<Index> getIndexes() {
        return indexes;
    }

    public List<SeparatorInfo> getSeparators() {
        return separators;
    }

    @Nullable
    public Long getLocalityId() {
        return localityId;
    }

    public Map<UUID, String> getExtZoneSeparatorValues() {
        return extZoneSeparatorValues;
    }

    public static final class EntityBuilder {
        private final String name;
        private String parent;
        private String dataSegment;
        private String indexSegment;
        private final List<AttributeBuilder> attributes = new ArrayList<>();
        private final List<IndexBuilder> indexes = new ArrayList<>();
        private final List<SeparatorInfoBuilder> separators = new ArrayList<>();
        private Long localityId;
        private final Map<UUID, String> extZoneSeparatorValues = new LinkedHashMap<>();

        private EntityBuilder(String name) {
            this.name = name;
        }

        public static EntityBuilder entity(String name) {
            return new EntityBuilder(name);
        }

        public void setParent(@Nullable String parent) {
            this.parent = parent;
        }

        public void setDataSegment(@Nullable String dataSegment) {
            this.dataSegment = dataSegment;
        }

        public void setIndexSegment(@Nullable String indexSegment) {
            this.indexSegment = indexSegment;
        }

        public void add(AttributeBuilder attribute) {
            attributes.add(attribute);
        }

        public void add(IndexBuilder index) {
            indexes.add(index);
        }

        public void add(SeparatorInfoBuilder separator) {
            separators.add(separator);
        }

        public void setLocalityId(@Nullable Long localityId) {
            this.localityId = localityId;
        }

        public void addExtZoneSeparatorValue(UUID separatorId, String value) {
            extZoneSeparatorValues.put(separatorId, value);
        }

        public Entity build() {
            return new Entity(this);
        }
    }
}
