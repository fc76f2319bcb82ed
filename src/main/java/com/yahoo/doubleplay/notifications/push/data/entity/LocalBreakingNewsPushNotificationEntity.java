/*
 * Local breaking-news push: same fields as its parent, but the id is read from the "lbn" object,
 * so a payload carrying only "gbn" yields null.
 */
package com.yahoo.doubleplay.notifications.push.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

import com.google.gson.annotations.SerializedName;

@ApiSerializable
public class LocalBreakingNewsPushNotificationEntity extends BreakingNewsPushNotificationEntity {
    @SerializedName("lbn")
    private BreakingNewsId localBreakingNewsId;

    @Override
    public String getBreakingNewsId() {
        return localBreakingNewsId != null ? localBreakingNewsId.getId() : null;
    }

}
