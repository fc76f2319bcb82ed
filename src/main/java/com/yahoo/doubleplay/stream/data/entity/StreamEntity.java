/*
 * Holds a stream response in which the items and the metadata each wrap a list read from a
 * "result" array. The inner getters turn a missing array into an immutable empty list, while
 * getItems and getMeta return null if the whole object was absent.
 */
package com.yahoo.doubleplay.stream.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

@ApiSerializable
public class StreamEntity {

    private StreamItems items;
    private StreamMetadata meta;

    public final StreamItems getItems() {
        return this.items;
    }

    public final StreamMetadata getMeta() {
        return meta;
    }

    @ApiSerializable
    public static class StreamItems {

        @SerializedName("result")
        private List<StreamItemEntity> streamItems;

        public final List<StreamItemEntity> getStreamItems() {
            // The returned list is the deserialized one, so changes made to it reach this entity.
            return streamItems == null ? Collections.<StreamItemEntity>emptyList() : streamItems;
        }
    }

    @ApiSerializable
    public static class StreamMetadata {

        @SerializedName("result")
        private List<StreamMetadataEntity> metadataItems;

        public final List<StreamMetadataEntity> getMetadataItems() {
            return metadataItems == null ? Collections.<StreamMetadataEntity>emptyList() : metadataItems;
        }
    }
}
