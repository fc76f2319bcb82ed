package com.yahoo.mobile.client.android.yvideosdk.data;

import android.text.TextUtils;

/** A video of the SDK by its id; two are the same video when their ids are equal. */
public class YVideo {
    private final String id;

    public YVideo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isSameVideoAs(YVideo other) {
        return other != null && !TextUtils.isEmpty(id) && id.equals(other.id);
    }
}
