/*
 * Reads a topic abuse response shaped as userActivity.result, a list of items that each carry a
 * topicId.
 */
package com.yahoo.doubleplay.useractivity.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class UserActivityVibeResponseEntity {

    @ApiSerializable
    public static class UserActivityVibeItemEntity {
        public String topicId;
    }

    @ApiSerializable
    public static class UserActivityResultEntity {
        /**
         * Null when the JSON has no result key.
         */
        @SerializedName("result")
        public List<UserActivityVibeItemEntity> userActivityVibeItems;
    }

    @SerializedName("userActivity")
    public UserActivityResultEntity userActivityResultEntity;

}
