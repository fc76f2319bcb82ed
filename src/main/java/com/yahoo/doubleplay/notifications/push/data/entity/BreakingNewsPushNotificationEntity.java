/*
 * Gson-mapped payload for a breaking-news push. It adds the alert text, a "meta" object with
 * message id and topic, and a "gbn" object holding the breaking-news id to the fields the parent
 * entity maps. The getters unwrap the nested objects and return null when an object is absent from
 * the JSON.
 */
package com.yahoo.doubleplay.notifications.push.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

import com.google.gson.annotations.SerializedName;

@ApiSerializable
public class BreakingNewsPushNotificationEntity extends RichMediaPushNotificationEntity {

    @SerializedName("timeline-name")
    private String topicName;
    @SerializedName("alert-body")
    private String alertBody;
    @SerializedName("meta")
    private Meta metadata;
    @SerializedName("gbn")
    private BreakingNewsId breakingNewsId;

    public String getAlertBody() {
        return alertBody;
    }

    /**
     * Extracting the topic from a Meta object.
     * @return the topic, or null when there is no metadata
     */
    public String getMetaTopic() {
        // Null when the payload has no "meta" object; a present object without "topic" also gives
        // null.
        return metadata != null ? metadata.getTopic() : null;
    }

    /**
     * The local variant overrides this to read "lbn", so callers get the id that fits the payload
     * type.
     */
    public String getBreakingNewsId() {
        return breakingNewsId != null ? breakingNewsId.getId() : null;
    }

    public Meta getMetadata() {
        return metadata;
    }

    @ApiSerializable
    public static class BreakingNewsId {
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }
    }

    @ApiSerializable
    public static class Meta {
        @SerializedName("mid")
        private String messageId;
        @SerializedName("topic")
        private String topic;
        @SerializedName("assets")
        private Assets assets;

        public String getMessageId() {
            return messageId;
        }

        public String getTopic() {
            return topic;
        }
    }
}
