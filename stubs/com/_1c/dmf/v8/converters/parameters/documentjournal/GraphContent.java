// Заглушка вместо класса com._1c.dmf.v8.converters.parameters.documentjournal.GraphContent из DMF фирмы 1С:
// состав графы журнала документов.
package com._1c.dmf.v8.converters.parameters.documentjournal;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.UUID;

public final class GraphContent {
    private final List<DocumentGraphInfo> content;

    public GraphContent(List<DocumentGraphInfo> content) {
        this.content = ImmutableList.copyOf(content);
    }

    public List<DocumentGraphInfo> getContent() {
        return content;
    }

    public static final class DocumentGraphInfo {
        private final UUID documentId;
        private final UUID propertyId;

        public DocumentGraphInfo(UUID documentId, UUID propertyId) {
            this.documentId = documentId;
            this.propertyId = propertyId;
        }

        public UUID getPropertyId() {
            return propertyId;
        }
    }
}
