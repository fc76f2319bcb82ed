/*
 * Builds one OkHttp client for video requests. It adds two interceptors in order: a shared-config
 * interceptor from the network factory, then a video interceptor driven by the feature manager.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import android.content.Context;

import javax.inject.Singleton;

import com.yahoo.mobile.client.android.yvideosdk.features.FeatureManager;
import com.yahoo.mobile.client.share.config.ShareConfig;
import com.yahoo.mobile.client.share.network.HttpClientBase;
import com.yahoo.mobile.client.share.network.HttpClientFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class YVideoOkHttp extends HttpClientBase {

    /**
     * Built once in the constructor; getClient returns this same instance on every call.
     */
    private OkHttpClient client;

    public YVideoOkHttp(Context context, FeatureManager featureManager) {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(HttpClientFactory.createInterceptor(context, ShareConfig.getDefault(), 1));
        // Added after the shared-config interceptor, so it comes second in the list.
        interceptors.add(new VideoHttpInterceptor(featureManager));
        client = HttpClientBase.create(interceptors);
    }

    public OkHttpClient getClient() {
        return this.client;
    }

}
