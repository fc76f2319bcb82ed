/*
 * Turns a prefetched metadata list into playable videos with no network call, delivering them
 * synchronously to the base listener and always returning null.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import config.VideoConfig;

import com.yahoo.mobile.client.android.yvideosdk.YVideoMetadata;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;

import java.util.ArrayList;
import java.util.List;

/*
	InputOptionsVideosMetadataListRequester is responible for addressing the pre-prefetch
	metadata list input path
 */
class InputOptionsVideosMetadataListRequester extends InputOptionsVideosRequester {

	private static final String TAG = "InputOptionsVideosMetadataListRequester";

  public InputOptionsVideosMetadataListRequester(InputOptions inputOptions, NetworkInstrumentationListener networkInstrumentationListener, int attemptNumber, VideoResponseListener baseVideoResponseListener, VideoConfig options, YVideoNetworkUtil apiCall) {
    super(inputOptions, networkInstrumentationListener, attemptNumber, baseVideoResponseListener, options, apiCall);
  }

	@Override
	public YVideoFetchRequest getVideosFetchRequest() {
		toString();
		List<YVideo> listOfVideos = new ArrayList<YVideo>();
		// An empty list produces no callback at all, while a non-empty list whose entries all fail
		// the filter still calls the listener, with an empty list.
		if (!getInputOptions().getVideoMetadataList().isEmpty()) {
			for (YVideoMetadata video : getInputOptions().getVideoMetadataList()) {
				// Keeps an entry only if it has video info, carries no error flag and has a
				// streaming URL; kept videos stay in input order.
				if (video.getVideoInfo() != null &&
						!video.isError() &&
						video.getStreamingUrl() != null) {
					listOfVideos.add(video.getVideoInfo().getYVideo());
				}
			}
			getVideoResponseListener().handleVideos(listOfVideos);
		}
		return null;
	}
}
