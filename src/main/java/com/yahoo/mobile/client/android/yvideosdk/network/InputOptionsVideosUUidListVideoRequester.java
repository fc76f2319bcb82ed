package com.yahoo.mobile.client.android.yvideosdk.network;

import config.VideoConfig;

import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.util.ScreenDimensionUtils;

/*
	InputOptionsVideosUUidListVideoRequester is responible for requesting a list of
	uuid videos if a uuid list has been provided
	and addressing how they will be handled when a
	Video Response from SAPI is received
*/
class InputOptionsVideosUUidListVideoRequester extends InputOptionsVideosRequester {

  public InputOptionsVideosUUidListVideoRequester(InputOptions inputOptions, NetworkInstrumentationListener networkInstrumentationListener, int attemptNumber, VideoResponseListener baseVideoResponseListener, VideoConfig options, YVideoNetworkUtil apiCall) {
    super(inputOptions, networkInstrumentationListener, attemptNumber, baseVideoResponseListener, options, apiCall);
  }

	@Override
	public YVideoFetchRequest getVideosFetchRequest() {
		// Assumes the uuid list is not null, which the factory checks before choosing this class.
		return getNetworkUtil().requestMultipleVideoWithAds(getInputOptions().getVideoUUidList(), getOptions(), ScreenDimensionUtils.getMaxScreenWidth(), getVideoResponseListener(), getNetworkInstrumentationListener(), getAttemptNumber(), getInputOptions());
	}
}
