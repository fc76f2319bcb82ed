/*
 * Base for video API requests made through Retrofit. The constructor stores the URL and callback
 * and takes the shared OkHttp wrapper from the SDK manager. start builds a Retrofit instance on
 * that wrapper's client with a Gson converter. Subclasses must call super.start() before they use
 * getRetrofit, and they supply their own cancel.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yahoo.mobile.client.android.yvideosdk.SdkManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class YVideoFetchRequest {

    private String mUrl;
    private Retrofit mRetrofit;
    /**
     * A single Gson instance per request, which the Retrofit converter reuses to parse responses.
     */
    private Gson mGson = new GsonBuilder().create();
    private SapiCallbackListener mResponseListener;
    private YVideoOkHttp mVideoOkHttp;

    public YVideoFetchRequest(String url, SapiCallbackListener responseListener) {
        mUrl = url;
        mResponseListener = responseListener;
        mVideoOkHttp = getVideoSdk().getOkHttp();
    }
    public void start() {
        //constructing a retrofit object using the builder
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://video-api.example")
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .client(getVideoOkHttp().getClient())
                .build();
    }

    /**
     * Subclasses abort whatever call their start enqueued.
     */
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

    SdkManager getVideoSdk() {
        return SdkManager.getInstance();
    }

    YVideoOkHttp getVideoOkHttp() {
        return mVideoOkHttp;
    }
}
