package com.yahoo.mobile.client.share.network;

import android.content.Context;

import com.yahoo.mobile.client.share.config.ShareConfig;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes the shared client library's request interceptor: it adds the config's headers and the
 * device's language, and tries a request again up to the given number of times when it fails
 * with an I/O error.
 */
public final class HttpClientFactory {

    private HttpClientFactory() {
    }

    public static Interceptor createInterceptor(Context context, final ShareConfig config, final int retries) {
        final Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder()
                        .header("Accept-Language", locale.toLanguageTag());
                for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
                Request request = builder.build();
                for (int attempt = 0; ; attempt++) {
                    try {
                        return chain.proceed(request);
                    } catch (IOException e) {
                        if (attempt >= retries || chain.call().isCanceled()) {
                            throw e;
                        }
                    }
                }
            }
        };
    }
}
