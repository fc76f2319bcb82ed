/*
 * Reads a post action response shaped as userActivity.result, a list of items that each carry a
 * postId; the list is private and exposed only through a null-safe getter.
 */
package com.yahoo.doubleplay.useractivity.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.Collections;
import java.util.List;

@ApiSerializable
public class UserActivityResponseEntity {

    @ApiSerializable
    public static class UserActivityPostItemEntity {
        public String postId;
    }

    @ApiSerializable
    public static class UserActivityResultEntity {
        @SerializedName("result")
        private List<UserActivityPostItemEntity> userActivityPostItems;

        /**
         * Returns the parsed list itself, or an immutable empty list when result was absent, so
         * callers can loop without a null check but must not add to the result.
         */
        public final List<UserActivityPostItemEntity> getUserActivityPostItems() {
            if (userActivityPostItems != null) {
                return userActivityPostItems;
            }
            return Collections.emptyList();
        }
    }

    @SerializedName("userActivity")
    public UserActivityResultEntity userActivityResultEntity;

}
