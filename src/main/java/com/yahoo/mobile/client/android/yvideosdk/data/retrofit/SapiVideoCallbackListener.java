/*
 * Callback for video fetch replies. It follows the same flow as the related-video callback, except
 * that the videos list is built from the body using the device info and location this listener
 * holds; failed replies report timing only and never reach the response listener.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import android.location.Location;

import com.yahoo.mobile.client.android.yvideosdk.InstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.api.data.VideoResponse;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SapiVideoCallbackListener extends SapiCallbackListener<VideoResponse> {
  VideoResponse mVideoResponse;
  public SapiVideoCallbackListener(List<String> uuids, Location location, VideoResponseListener
      responseListener, InstrumentationListener instrumentationListener, String url) {
    super(uuids, location, responseListener, instrumentationListener, url);
  }

  @Override
  public void response(Call<VideoResponse> call, Response<VideoResponse> response) {
    // Fills in status, length and latency before they are reported.
    super.response(call, response);
    if (response.isSuccessful()) {
      mVideoResponse = response.body();
      instrumentResponse(getLatency(), getStatusCode(), getResponseLength(), mVideoResponse.getInstrumentString());
      // The response needs the device info and location to build each video.
      List<YVideo> videosList = mVideoResponse.getVideosList(getOptions(), getLocation());
      logInvalidVideosFromList(videosList);
      getVideoResponseListener().handleVideos(videosList);
    } else {
      instrumentResponse(getLatency(), getStatusCode(), getResponseLength(), null);
    }
  }
}
