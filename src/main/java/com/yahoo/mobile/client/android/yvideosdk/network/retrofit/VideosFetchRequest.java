/*
 * Issues one asynchronous GET for videos. start() has the base class build Retrofit, creates a
 * VideoResponseApi from it, requests a call on the stored URL and enqueues it with the shared
 * SapiCallbackListener; cancel() aborts that call.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.yvideosdk.network.data.VideoResponse;

import retrofit2.Call;

@Deprecated
public class VideosFetchRequest extends YVideoFetchRequest {

    private static final String TAG = VideosFetchRequest.class.getSimpleName();

    private VideoResponseApi mVideoResponseApi;
    private Call<VideoResponse> videoResponse;

    public VideosFetchRequest(String url, SapiCallbackListener callbackListener) {
        super(url, callbackListener);
    }

    @VisibleForTesting
    public VideoResponseApi getVideoResponseApi() {
        return mVideoResponseApi;
    }

    @Override
    public void cancel() {
        // Null until start() has run, so an early cancel() is a no-op.
        if (videoResponse != null) {
            videoResponse.cancel();
        }
    }

    @Override
    public void start() {
        super.start();
        // super.start() must come first, since getRetrofit() is null until it has run.
        mVideoResponseApi = getRetrofit().create(VideoResponseApi.class);
        getUrl();
        videoResponse = getVideoResponseApi().getResponse(getUrl());
        videoResponse.enqueue(getResponseListener());
    }

}
