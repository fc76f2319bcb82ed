/*
 * Issues one asynchronous GET for related videos. start() lets the base class build Retrofit,
 * creates a RelatedVideoResponseApi from it, asks it for a call on the stored URL and enqueues
 * that call with the shared SapiCallbackListener; cancel() aborts that call.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.yvideosdk.network.data.RelatedVideosResponse;

import retrofit2.Call;

@Deprecated
public class RelatedVideosFetchRequest extends YVideoFetchRequest {

    private static final String TAG = RelatedVideosFetchRequest.class.getSimpleName();

    private RelatedVideoResponseApi mVideoResponseApi;
    private Call<RelatedVideosResponse> videoRequest;

    public RelatedVideosFetchRequest(String url, SapiCallbackListener callbackListener) {
        super(url, callbackListener);
    }

    @VisibleForTesting
    public RelatedVideoResponseApi getRelatedVideoResponseApi() {
        return mVideoResponseApi;
    }

    @Override
    public void cancel() {
        // videoRequest is null until start() runs, so an early cancel() does nothing.
        if (videoRequest != null) {
            videoRequest.cancel();
        }
    }

    @Override
    public void start() {
        super.start();
        getUrl();
        // Must come after super.start(), because getRetrofit() returns null until then.
        mVideoResponseApi = getRetrofit().create(RelatedVideoResponseApi.class);
        videoRequest = getRelatedVideoResponseApi().getResponse(getUrl());
        videoRequest.enqueue(getResponseListener());
    }
}
