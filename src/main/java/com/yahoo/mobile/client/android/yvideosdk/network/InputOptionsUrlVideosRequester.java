/*
 * Handles a direct video URL without any network call: the URL and MIME type are wrapped into a
 * single video, which is delivered synchronously to the base listener.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import config.VideoConfig;

import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;

import java.util.ArrayList;
import java.util.List;

/*
	Class responsible for handling the url input path
 */
class InputOptionsUrlVideosRequester extends InputOptionsVideosRequester {

	private static final String TAG = "InputOptionsUrlVideosRequester";

  public InputOptionsUrlVideosRequester(InputOptions inputOptions, NetworkInstrumentationListener networkInstrumentationListener, int attemptNumber, VideoResponseListener baseVideoResponseListener, VideoConfig options, YVideoNetworkUtil apiCall) {
    super(inputOptions, networkInstrumentationListener, attemptNumber, baseVideoResponseListener, options, apiCall);
  }

	@Override
	public YVideoFetchRequest getVideosFetchRequest() {
		toString();
		YVideoInfo videoInfo = YVideoInfo. fromUrl(getInputOptions().getVideoUrl(), getInputOptions().getMimeType());
		List<YVideo> videos = new ArrayList<YVideo>();
		videos.add(videoInfo.getYVideo());
		// The listener runs before this method returns, and the null return means there is no
		// request for the caller to start; the factory only routes here when the URL is non-empty.
		getVideoResponseListener().handleVideos(videos);
		return null;
	}
}
