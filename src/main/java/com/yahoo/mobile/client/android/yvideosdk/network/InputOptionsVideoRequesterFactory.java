/*
 * Chooses which requester handles a set of input options, giving each new requester the config and
 * network util this factory received at construction. getInputOptionsVideosRequester tests the
 * inputs in a fixed priority order. getInputOptionsRelatedVideoRequester skips that choice and
 * builds a channel requester with an explicit start and count.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import config.VideoConfig;

import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;

/*
	This will find and return the correct InputOptionsVideoRequester
	for the given input path
 */
class InputOptionsVideoRequesterFactory {

	//These are provided through Dagger
	private YVideoNetworkUtil mNetworkUtil;
	private VideoConfig mOptions;

  public InputOptionsVideoRequesterFactory(VideoConfig options, YVideoNetworkUtil networkUtil) {
  	mOptions = options;
  	mNetworkUtil = networkUtil;
  }

	@NonNull
	public InputOptionsVideosRequester getInputOptionsVideosRequester(@NonNull InputOptions inputOptions, NetworkInstrumentationListener networkInstrumentationListener, int attemptNumber, VideoResponseListener baseVideoResponseListener) {
		// The first match wins. For example, options holding both a URL and a UUID list go to the
		// URL requester, and the list is ignored. A non-null but empty UUID or metadata list still
		// selects its list requester.
		if (!TextUtils.isEmpty(inputOptions.getVideoUrl())) {
			return new InputOptionsUrlVideosRequester(inputOptions, networkInstrumentationListener, attemptNumber, baseVideoResponseListener, mOptions, mNetworkUtil);
		} else if (inputOptions.getVideoUUidList() != null){
			return new InputOptionsVideosUUidListVideoRequester(inputOptions, networkInstrumentationListener, attemptNumber, baseVideoResponseListener, mOptions, mNetworkUtil);
		} else if (inputOptions.getVideoMetadataList() != null) {
			return new InputOptionsVideosMetadataListRequester(inputOptions, networkInstrumentationListener, attemptNumber, baseVideoResponseListener, mOptions, mNetworkUtil);
		} else if(inputOptions.getChannelId() != null || inputOptions.getChannelAlias() != null){
			return new InputOptionsRelatedVideoRequester(inputOptions, networkInstrumentationListener, attemptNumber, baseVideoResponseListener, mOptions, mNetworkUtil);
		} else {
			// Reached when no URL, list, channel id or alias is set; that requester returns null
			// if the single UUID is also absent.
			return new InputOptionsUUidVideoRequester(inputOptions, networkInstrumentationListener, attemptNumber, baseVideoResponseListener,  mOptions, mNetworkUtil);
		}
	}

	@NonNull
	public InputOptionsRelatedVideoRequester getInputOptionsRelatedVideoRequester(InputOptions inputOptions, NetworkInstrumentationListener networkInstrumentationListener, int attemptNumber, VideoResponseListener baseVideoResponseListener, int start, int count) {
		return new InputOptionsRelatedVideoRequester(inputOptions, networkInstrumentationListener, attemptNumber, baseVideoResponseListener, start, count, mOptions, mNetworkUtil);
	}
}
