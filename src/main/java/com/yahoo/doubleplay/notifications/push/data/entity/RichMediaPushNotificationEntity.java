/*
 * Gson-mapped shape of a push payload's rich media: an "assets" object with a type and a list of
 * items. Each item carries its URL, size, dimensions, caption and a thumbnail. Subclasses inherit
 * getAssets; the items list is public, and the other nested fields are reachable only through
 * getType, getUrl and getThumbnail.
 */
package com.yahoo.doubleplay.notifications.push.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

/**
 * Push notification entity carrying rich media assets
 */
@ApiSerializable
public abstract class RichMediaPushNotificationEntity extends PushNotificationEntity {

    @ApiSerializable
    public static class Assets {
        @SerializedName("items")
        public List<Asset> items;
        @SerializedName("type")
        private String type;

        public final String getType() {
            return type;
        }

    }

    @ApiSerializable
    public static class Thumbnail {
        @SerializedName("height")
        private int height;
        @SerializedName("mime_type")
        private String mimeType;
        @SerializedName("size")
        private int size;
        @SerializedName("url")
        private String url;
        @SerializedName("width")
        private int width;

        public final String getUrl() {
            return url;
        }
    }

    /**
     * Numeric fields missing from the JSON stay 0 and string or object fields stay null, so
     * getThumbnail and getUrl can return null.
     */
    @ApiSerializable
    public static class Asset {
        @SerializedName("caption")
        private String caption;
        @SerializedName("thumbnail")
        private Thumbnail thumbnail;
        @SerializedName("duration")
        private int duration;
        @SerializedName("height")
        private int height;
        @SerializedName("mime_type")
        private String mimeType;
        @SerializedName("url")
        private String url;
        @SerializedName("size")
        private int size;
        @SerializedName("width")
        private int width;

        public final Thumbnail getThumbnail() {
            return thumbnail;
        }

        public final String getUrl() {
            return url;
        }
    }

    /**
     * Null when the payload has no "assets" key.
     */
    @SerializedName("assets")
    private Assets mAssets;

    public final Assets getAssets() {
        return mAssets;
    }

}
