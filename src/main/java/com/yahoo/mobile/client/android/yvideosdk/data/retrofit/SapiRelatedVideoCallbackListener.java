/*
 * Callback for related-video replies. After the base records status, length and latency, a
 * successful body supplies the instrumentation message id and the related videos list, which is
 * checked for per-video errors and then handed to the response listener.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import android.location.Location;

import com.yahoo.mobile.client.android.yvideosdk.InstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.api.data.RelatedVideosResponse;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SapiRelatedVideoCallbackListener extends SapiCallbackListener<RelatedVideosResponse> {
  RelatedVideosResponse mRelatedVideosResponse;
  public SapiRelatedVideoCallbackListener(List<String> uuids, Location location, VideoResponseListener
      responseListener, InstrumentationListener instrumentationListener, String url) {
    super(uuids, location, responseListener, instrumentationListener, url);
  }

  @Override
  public void response(Call<RelatedVideosResponse> call, Response<RelatedVideosResponse> response) {
    // This must come first, because it fills in the status, length and latency that the getters
    // below read.
    super.response(call, response);
    if (response.isSuccessful()) {
      mRelatedVideosResponse = response.body();
      instrumentResponse(getLatency(), getStatusCode(), getResponseLength(), mRelatedVideosResponse.getInstrumentString());
      List<YVideo> videosList = mRelatedVideosResponse.getRelatedVideosList();
      logInvalidVideosFromList(videosList);
      getVideoResponseListener().handleVideos(videosList);
    } else {
      // Failed replies still report timing and status, with a null message id, and the response
      // listener is not called.
      instrumentResponse(getLatency(), getStatusCode(), getResponseLength(), null);
    }
  }
}
