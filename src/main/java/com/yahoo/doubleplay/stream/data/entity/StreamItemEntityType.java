/*
 * Lists each kind of stream item with the type string the API uses for it, and maps such a string
 * back to its constant.
 */
package com.yahoo.doubleplay.stream.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public enum StreamItemEntityType {
    AD("AD"),
    POST("post"),
    TRENDING("trending"),
    POST_360("360"),
    SIMPLE_NEWS("simple_news"),
    DIGEST("digest"),
    THE360("the360"),
    TOPIC("topic"),
    PUBLISHER("publisher"),
    SHORTS("shorts"),
    WATCHNOW("watchnow"),
    NOTIFICATION_TIPS("notification_tips"),
    NOTIFICATION_UPSELL("notification_upsell"),
    DARK_THEME_TIPS("darktheme_tips"),
    STREAM_TOPIC("streamtopic"),
    STREAM_MORE_NEWS("morenews"),
    WEBCELL("webcell"),
    FACTS("facts"),
    HUB_FACT("hub_fact"),
    LOCAL_NEWS("localNews"),
    IN_STREAM_CARD("in_stream_card"),
    IN_STREAM_SMALL_CARD("in_stream_small_card"),
    APP_RATER_CARD("app_rater_card"),
    SUGGESTED_TOPICS("suggested_topics"),
    BANNER("banner"),
    ELECTION_COVERAGE("election_coverage"),
    FIREPLACE_WIDGET("fireplace_widget"),
    STORIES("stories"),
    NEED_TO_KNOW("need_to_know"),
    COMMENTED_POST("commented_post"),
    LIKED_POST("liked_post"),
    RECOMMENDED_POST("recommended_post"),
    SUGGESTED_VIBES("suggested_vibes"),
    VERTICAL_FEED_STREAM_IN_MAIN_FEED("vertical_feed_stream_in_main_feed");


    /**
     * Matched case-insensitively, so "AD" and "ad" both reach AD, while POST_360 and THE360 stay
     * distinct because "360" and "the360" differ.
     */
    private final String mApiTypeId;

    StreamItemEntityType(String apiTypeId) {
        mApiTypeId = apiTypeId;
    }

    /**
     * Scans the constants in declaration order and returns the first whose string equals the input
     * ignoring case, so "Topic" gives TOPIC.
     */
    public static StreamItemEntityType valueOfId(String apiTypeId) {
        for (StreamItemEntityType streamFeedItemType : values()) {
            if (streamFeedItemType.mApiTypeId.equalsIgnoreCase(apiTypeId)) {
                return streamFeedItemType;
            }
        }

        // Reached for unknown strings and for null input, since equalsIgnoreCase is false for
        // null.
        return null;
    }

    public String getId() {
        return mApiTypeId;
    }
}
