// Заглушка вместо класса com._1c.dmf.v8.converters.parameters.recorder.RecorderCollection из DMF фирмы 1С:
// регистраторы регистра.
package com._1c.dmf.v8.converters.parameters.recorder;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.UUID;

public final class RecorderCollection {
    private final List<RecorderInfo> recorders;

    public RecorderCollection(List<RecorderInfo> recorders) {
        this.recorders = ImmutableList.copyOf(recorders);
    }

    public List<RecorderInfo> getRecorders() {
        return recorders;
    }

    public static final class RecorderInfo {
        private final UUID id;
        private final String entityName;

        public RecorderInfo(UUID id, String entityName) {
            this.id = id;
            this.entityName = entityName;
        }

        public String getEntityName() {
            return entityName;
        }
    }
}
