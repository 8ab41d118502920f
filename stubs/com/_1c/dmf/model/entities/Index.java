// Заглушка вместо класса com._1c.dmf.model.entities.Index из модели DMF фирмы 1С: индекс сущности.
package com._1c.dmf.model.entities;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class Index {
    private final String name;
    private final boolean unique;
    private final boolean clustered;
    private final boolean key;
    private final List<String> attributes;

    private Index(IndexBuilder builder) {
        name = builder.name;
        unique = builder.unique;
        clustered = builder.clustered;
        key = builder.key;
        attributes = ImmutableList.copyOf(builder.attributes);
    }

    public List<String> getAttributes() {
        return attributes;
    }

    public static final class IndexBuilder {
        private final String name;
        private boolean unique;
        private boolean clustered;
        private boolean key;
        private String[] attributes = new String[0];

        private IndexBuilder(String name) {
            this.name = name;
        }

        public static IndexBuilder index(String name) {
            return new IndexBuilder(name);
        }

        public void setUnique(boolean unique) {
            this.unique = unique;
        }

        public void setClustered(boolean clustered) {
            this.clustered = clustered;
        }

        public void setKey(boolean key) {
            this.key = key;
        }

        public void setAttributes(String[] attributes) {
            this.attributes = attributes;
        }

        public Index build() {
            return new Index(this);
        }
    }
}
