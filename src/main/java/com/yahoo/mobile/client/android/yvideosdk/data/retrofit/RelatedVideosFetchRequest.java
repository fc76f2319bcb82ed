/*
 * Fetch request for related videos. start builds a Retrofit service, sends a GET to the request
 * URL and hands the reply to the SAPI callback listener given at construction, and cancel stops
 * that call.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import android.util.Log;

import com.yahoo.mobile.client.android.yvideosdk.api.data.RelatedVideosResponse;

import retrofit2.Call;

public class RelatedVideosFetchRequest extends YVideoFetchRequest {
  private static final String TAG = RelatedVideosFetchRequest.class.getSimpleName();

  private RelatedVideoResponseApi mVideoResponseApi;
  private Call<RelatedVideosResponse> videoRequest;

  public RelatedVideosFetchRequest(String url, SapiCallbackListener responseListener) {
    super(url, responseListener);
  }

  @Override
  public void start() {
    super.start();
    Log.d(TAG, "relatedvideofetchrequest " + getUrl());
    mVideoResponseApi = getRetrofit().create(RelatedVideoResponseApi.class);
    videoRequest = getRelatedVideoResponseApi().getResponse(getUrl());
    // enqueue runs asynchronously, so the listener's response or failure hook is called later, not
    // before start returns.
    videoRequest.enqueue(getResponseListener());
  }

  @Override
  public void cancel() {
    // This stays null until start has run, so cancelling a request that was never started does
    // nothing.
    if (videoRequest != null) {
      videoRequest.cancel();
    }
  }

  /* package */ RelatedVideoResponseApi getRelatedVideoResponseApi() {
    return mVideoResponseApi;
  }
}
