package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import okhttp3.OkHttpClient;

/**
 * The SAPI provider's shared HTTP client under the name the older video SDK's requests read it by:
 * the client that the video SDK's set-up stores in {@link RetrofitClients}.
 */
public final class SapiOkHttp {

    private static final SapiOkHttp INSTANCE = new SapiOkHttp();

    private SapiOkHttp() {
    }

    public static SapiOkHttp getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        OkHttpClient client = RetrofitClients.okHttpClient;
        if (client == null) {
            throw new IllegalArgumentException("SapiOkHttp.init() must be called before accessing client");
        }
        return client;
    }
}
