/*
 * The Gson shape of the web search response used while creating a post, with the hits listed under
 * items and the metadata under meta.
 */
package com.yahoo.doubleplay.creation.data.model.search;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.StreamMetadataEntity;

import java.util.List;

@ApiSerializable
public class PostCreationSearchEntity {
    public PostCreationSearchItems items;
    public Metadata meta;

    @ApiSerializable
    public static class PostCreationSearchItems {
        /**
         * Both nested wrappers read their lists from a JSON key named result, so each adds one
         * level of nesting.
         */
        @SerializedName(value = "result")
        public List<PostCreationSearchItemEntity> searchItemsEntities;
    }

    @ApiSerializable
    public static class Metadata {
        @SerializedName(value = "result")
        public List<StreamMetadataEntity> metadataItems;
    }
}
