/*
 * Gson-mapped shape of a paged list response. Its meta field holds a result list, and each entry
 * gives a total count and the next page offset.
 */
package com.yahoo.doubleplay.common.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class PaginatedListResponseEntity {

    @ApiSerializable
    public static class PaginatedListMetadataEntity {
        @SerializedName("totalCount")
        int totalCount;
        /**
         * The JSON key "next" fills nextPageOffset.
         */
        @SerializedName("next")
        int nextPageOffset;
    }

    private Metadata meta;

    @ApiSerializable
    public static class Metadata {
        @SerializedName("result")
        private List<PaginatedListMetadataEntity> metadataItems;

        /**
         * Gson can still create instances through this private no-argument constructor by
         * reflection.
         */
        private Metadata() {}
    }
}
