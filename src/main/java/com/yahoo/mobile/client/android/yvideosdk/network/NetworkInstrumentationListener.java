package com.yahoo.mobile.client.android.yvideosdk.network;

import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

/** Told of each call to the video API: its result, or why it failed. */
public interface NetworkInstrumentationListener {

    /**
     * A call returned: the video it brought (null for a list), its url, latency, HTTP status,
     * response length and instrumentation string.
     */
    void onVideoApiCalled(YVideo video, String url, long latencyMs, int statusCode, String responseLength,
            String instrumentation);

    void onVideoApiError(String errorCode, String errorMessage);
}
