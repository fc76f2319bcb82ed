package com.yahoo.mobile.client.android.yvideosdk.data;

import android.text.TextUtils;

/**
 * A video of the SDK by its id, with the status code the video API gave it ("100" for a valid video);
 * two are the same video when their ids are equal.
 */
public class YVideo {
    private final String id;
    private final String statusCode;

    public YVideo(String id) {
        this(id, null);
    }

    public YVideo(String id, String statusCode) {
        this.id = id;
        this.statusCode = statusCode;
    }

    public String getId() {
        return id;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public boolean isSameVideoAs(YVideo other) {
        return other != null && !TextUtils.isEmpty(id) && id.equals(other.id);
    }
}
