/*
 * Requests one video by its UUID together with its ads, passing the base listener, instrumentation
 * listener and attempt number straight to the network util and returning the resulting request.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import config.VideoConfig;

import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.util.ScreenDimensionUtils;

/*
	InputOptionsUUidVideoRequester is responible for requesting a regular
	uuid video and addressing how it handles the
	Video Response from SAPI
*/
class InputOptionsUUidVideoRequester extends InputOptionsVideosRequester {

	private static final String TAG = "InputOptionsUUidVideoRequester";

  public InputOptionsUUidVideoRequester(InputOptions inputOptions, NetworkInstrumentationListener networkInstrumentationListener, int attemptNumber, VideoResponseListener baseVideoResponseListener, VideoConfig options, YVideoNetworkUtil apiCall) {
    super(inputOptions, networkInstrumentationListener, attemptNumber, baseVideoResponseListener, options, apiCall);
  }

	@Override
	public YVideoFetchRequest getVideosFetchRequest() {
		toString();
		// Returns null when there are no input options or no UUID, so callers must handle a
		// missing request; the factory also falls back to this class when no other input field is
		// set.
		if (getInputOptions() != null && getInputOptions().getVideoUUid() != null) {
			return getNetworkUtil().requestSingleVideoWithAds(getInputOptions(), getOptions(), ScreenDimensionUtils.getMaxScreenWidth(), getVideoResponseListener(), getNetworkInstrumentationListener(), getAttemptNumber());
		}
		return null;
	}
}
