package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import okhttp3.OkHttpClient;

/**
 * The video SDK's one HTTP client, which the players it builds load their media through; made on
 * first use and shared from then on.
 */
public final class YVideoOkHttp {
    private static OkHttpClient client;

    private YVideoOkHttp() {}

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
