/*
 * Fetches videos for a channel in two stages. getVideosFetchRequest builds a related-videos
 * request that reports to a fresh inner RelatedVideoListener and returns it to the caller. When
 * that listener receives the list, it strips invalid entries and, if any remain, builds and starts
 * a second request that fetches those videos with ads and reports to the base response listener.
 * The start offset and count are forwarded unchanged, and default to 0 and 20 when the short
 * constructor is used.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import androidx.annotation.NonNull;

import config.VideoConfig;

import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.util.ScreenDimensionUtils;
import com.yahoo.mobile.client.android.yvideosdk.util.YVideoListUtil;

import java.util.List;

/*
	InputOptionsRelatedVideoRequester is responsible for requesting a related video
	and addressing how it handles the Video Response from SAPI
 */
class InputOptionsRelatedVideoRequester extends InputOptionsVideosRequester {

	private static final String TAG = "InputOptionsRelatedVideoRequester";

	private RelatedVideoListener mVideoListener;
	/**
	 * Paging window passed straight to requestRelatedVideos; the short constructor fills it with
	 * DEFAULT_START and DEFAULT_COUNT.
	 */
	private int mStart;
	private int mCount;

	private static int DEFAULT_START = 0;
	private static int DEFAULT_COUNT = 20;

	public InputOptionsRelatedVideoRequester(InputOptions inputOptions, NetworkInstrumentationListener networkInstrumentationListener, int attemptNumber, VideoResponseListener baseVideoResponseListener, int start, int count, VideoConfig options, YVideoNetworkUtil apiCall) {
		super(inputOptions, networkInstrumentationListener, attemptNumber, baseVideoResponseListener, options, apiCall);
		mStart = start;
		mCount = count;
	}

	public InputOptionsRelatedVideoRequester(InputOptions inputOptions, NetworkInstrumentationListener networkInstrumentationListener, int attemptNumber, VideoResponseListener baseVideoResponseListener, VideoConfig options, YVideoNetworkUtil apiCall) {
		this(inputOptions, networkInstrumentationListener, attemptNumber, baseVideoResponseListener, DEFAULT_START, DEFAULT_COUNT, options, apiCall);
	}

	@Override
	public YVideoFetchRequest getVideosFetchRequest() {
		toString();
		// The listener must exist before the request is built, because getRelatedVideosRequest
		// passes mVideoListener into it; each call replaces it with a new instance.
		initRelatedVideoListener();
		return getRelatedVideosRequest();
	}

	//Receives the related videos response, drops invalid videos and requests the rest with ads
	public class RelatedVideoListener implements VideoResponseListener {

		@Override
		public void handleVideos(List<YVideo> videos) {
			YVideoListUtil.removeInvalidVideosFromList(videos);
			getVideosFetchRequestWithRelatedVideos(videos);
		}
	}

	//Hands the related videos off to the network util, which requests them with ads
	private void getVideosFetchRequestWithRelatedVideos(@NonNull List<YVideo> relatedVideos){
		// If filtering leaves nothing, no second request is made and the base listener is never
		// called for this attempt.
		if (!relatedVideos.isEmpty()) {
			toString();
			YVideoFetchRequest vmapRequest = getNetworkUtil().requestMultipleVideoWithAdsWithRelatedVideoInstrumentation(relatedVideos, getOptions(), ScreenDimensionUtils.getMaxScreenWidth(), getVideoResponseListener(), getNetworkInstrumentationListener(), getAttemptNumber(), getInputOptions());
			// The first request is returned to the caller, but this one is started here because it
			// is created inside the response callback, where no caller is waiting for it.
			if (vmapRequest != null) {
				vmapRequest.start();
			}
		}
	}

	private YVideoFetchRequest getRelatedVideosRequest() {
		return getNetworkUtil().requestRelatedVideos(getInputOptions(), getOptions(), ScreenDimensionUtils.getMaxScreenWidth(), mVideoListener, getNetworkInstrumentationListener(), mStart, mCount);
	}

	private void initRelatedVideoListener() {
		mVideoListener = new RelatedVideoListener();
	}
}
