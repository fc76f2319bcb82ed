/*
 * Gson model for a response whose "topics" object holds a "result" list of subscription entries,
 * each with a list of id strings.
 */
package com.yahoo.doubleplay.vibe.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class VibeIdsResponseEntity {

    @SerializedName("topics")
    private UserVibeIds userVibeIds;

    @ApiSerializable
    static public class UserVibeIds {
        @SerializedName("result")
        private List<UserSubscriptionEntity> userSubscriptionItems;
    }

    @ApiSerializable
    public class UserSubscriptionEntity {
        private List<String> ids;

        private UserSubscriptionEntity() {}
    }
}
