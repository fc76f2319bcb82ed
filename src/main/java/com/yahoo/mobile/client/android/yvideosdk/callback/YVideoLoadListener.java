package com.yahoo.mobile.client.android.yvideosdk.callback;

import java.util.Map;

/** Told when a toolbox starts loading a stream (with the ad kind, null for content) and of a video's metadata. */
public interface YVideoLoadListener {
    void onLoadStart(String contentType);

    default void onVideoMetadataAvailable(Map<String, Object> metadata) {
    }
}
