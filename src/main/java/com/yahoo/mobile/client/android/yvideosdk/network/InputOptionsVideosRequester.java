package com.yahoo.mobile.client.android.yvideosdk.network;

import androidx.annotation.NonNull;

import config.VideoConfig;

import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;

/*
	This class is an abstract parent for all possible input paths.
	It addresses how the corresponding input objects
	should be prepared to make a videos fetch request
	depending on their unique input option parameters
	(i.e. - metadata, uuid, url)

	It also addresses how it wants to handle the VideosResponse
	that will be delivered from SAPI
 */
abstract class InputOptionsVideosRequester {
	private final InputOptions mInputOptions;
	private final NetworkInstrumentationListener mNetworkInstrumentationListener;
	private final VideoResponseListener mBaseVideoResponseListener;
	private final VideoConfig mOptions;
	private final YVideoNetworkUtil mNetworkUtil;
	private final int mAttemptNumber;

  /**
   * The fields are final, so each requester handles exactly one set of input options and one
   * attempt. The input options must not be null.
   */
  public InputOptionsVideosRequester(@NonNull InputOptions inputOptions, NetworkInstrumentationListener networkInstrumentationListener, int attemptNumber, VideoResponseListener baseVideoResponseListener, VideoConfig options, YVideoNetworkUtil apiCall) {
    mInputOptions = inputOptions;
    mNetworkInstrumentationListener = networkInstrumentationListener;
    mAttemptNumber = attemptNumber;
    mBaseVideoResponseListener = baseVideoResponseListener;
    mOptions = options;
    mNetworkUtil = apiCall;
  }

  /**
   * Returns a request for the caller to start, or null when the videos were already delivered or
   * nothing could be requested.
   */
  public abstract YVideoFetchRequest getVideosFetchRequest();

  /**
   * The attempt number is passed unchanged to the network util, which can tell retries apart from
   * the first call.
   */
  public int getAttemptNumber() {
    return mAttemptNumber;
  }

  public InputOptions getInputOptions() {
    return mInputOptions;
  }

  public NetworkInstrumentationListener getNetworkInstrumentationListener() {
    return mNetworkInstrumentationListener;
  }

  public YVideoNetworkUtil getNetworkUtil() {
    return mNetworkUtil;
  }

  public VideoConfig getOptions() {
    return mOptions;
  }

  public VideoResponseListener getVideoResponseListener() {
    return mBaseVideoResponseListener;
  }
}
