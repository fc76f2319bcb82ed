/*
 * Paginated response model whose topics object holds a "result" list of VibeEntity objects.
 */
package com.yahoo.doubleplay.vibe.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.common.data.PaginatedListResponseEntity;

import java.util.List;

@ApiSerializable
public class VibeListResponseEntity extends PaginatedListResponseEntity {

    /**
     * Has no SerializedName, so its JSON key is the field name "topics".
     */
    VibeItems topics;

    @ApiSerializable
    public static class VibeItems {
        @SerializedName("result")
        List<VibeEntity> vibes;

        private VibeItems() {}
    }
}
