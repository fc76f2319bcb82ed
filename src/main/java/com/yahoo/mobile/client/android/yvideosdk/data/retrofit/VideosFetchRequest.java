/*
 * Runs one asynchronous GET for a video response. start first lets the base class build the
 * Retrofit instance, then creates the API proxy from it and enqueues the call with the base
 * class's callback listener. cancel aborts that call.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import android.util.Log;

import com.yahoo.mobile.client.android.yvideosdk.api.data.VideoResponse;

import retrofit2.Call;

public class VideosFetchRequest extends YVideoFetchRequest {

    private static final String TAG = VideosFetchRequest.class.getSimpleName();

    private Call<VideoResponse> videoResponse;
    private VideoResponseApi mVideoResponseApi;

    public VideosFetchRequest(String url, SapiCallbackListener responseListener) {
        super(url, responseListener);
    }

    @Override
    public void start() {
        super.start();

        // Must come after super.start(), because getRetrofit is null until then.
        mVideoResponseApi = getRetrofit().create(VideoResponseApi.class);

        Log.d(TAG, "videoFetchRequest " + getUrl());
        videoResponse = getVideoResponseApi().getResponse(getUrl());

        videoResponse.enqueue(getResponseListener());
    }

    @Override
    public void cancel() {
        // The call is null until start has run, so cancelling earlier does nothing.
        if (videoResponse != null) {
            videoResponse.cancel();
        }
    }

    VideoResponseApi getVideoResponseApi() {
        return mVideoResponseApi;
    }
}
