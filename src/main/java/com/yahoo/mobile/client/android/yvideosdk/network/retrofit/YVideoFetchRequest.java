/*
 * Holds what every video fetch shares: the URL, the callback, a Gson instance and the OkHttp
 * wrapper singleton, all set in the constructor. start() builds the Retrofit instance from them,
 * so a subclass must call super.start() before getRetrofit() returns anything but null. cancel()
 * is left to subclasses, which own the actual call.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class is used to encapsulate fetching videos
 * The starting point is {@link #start()}
 */
@Deprecated
public abstract class YVideoFetchRequest {

    private String mUrl;

    private SapiOkHttp mVideoOkHttp;
    private SapiCallbackListener mResponseListener;

    private Gson mGson;
    private Retrofit mRetrofit;

    public YVideoFetchRequest(String url, SapiCallbackListener responseListener) {
        // A default Gson, used as the response converter when start() builds Retrofit.
        mGson = new GsonBuilder().create();
        mUrl = url;
        mResponseListener = responseListener;
        mVideoOkHttp = SapiOkHttp.getInstance();
    }

    public abstract void cancel();

    public SapiCallbackListener getResponseListener() {
        return mResponseListener;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public String getUrl() {
        return mUrl;
    }

    public void start() {
        // Each call to start() builds and replaces the Retrofit instance, and subclasses create
        // their API from it right afterwards.
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://placeholder.com/")
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .client(getVideoOkHttp().getClient())
                .build();
    }

    @VisibleForTesting
    public YVideoSdk getVideoSdk() {
        return YVideoSdk.getInstance();
    }

    @VisibleForTesting
    public SapiOkHttp getVideoOkHttp() {
        return mVideoOkHttp;
    }
}
