package com.yahoo.mobile.client.android.yvideosdk;

/**
 * Receives the errors and network timings of the video SDK's requests.
 */
public interface InstrumentationListener {

    void onError(int errorCode, String message);

    void onNetworkResponse(String url, long latencyMs, int responseCode, String responseLength, String messageId);
}
