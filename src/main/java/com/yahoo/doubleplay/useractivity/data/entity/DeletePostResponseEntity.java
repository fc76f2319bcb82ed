/*
 * Reads a delete response shaped as items.result, a list of objects that each carry a postId,
 * using Gson's field-name mapping.
 */
package com.yahoo.doubleplay.useractivity.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class DeletePostResponseEntity {

    @ApiSerializable
    public static class DeletePostPostItemEntity {
        public String postId;
    }

    @ApiSerializable
    public static class DeletePostResultEntity {
        /**
         * Left null when the JSON lacks result; no empty-list fallback exists here.
         */
        @SerializedName("result")
        public List<DeletePostPostItemEntity> deletePostPostItems;
    }

    @SerializedName("items")
    public DeletePostResultEntity deletePostResultEntity;

}
