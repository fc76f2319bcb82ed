package com.yahoo.mobile.client.share.network;

import com.yahoo.mobile.client.share.yokhttp.OkHttpClientFactory;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Base of the shared client library's HTTP clients: builds an OkHttp client that runs the given
 * interceptors in their order.
 */
public abstract class HttpClientBase {

    public static OkHttpClient create(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = OkHttpClientFactory.newBuilder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }
}
