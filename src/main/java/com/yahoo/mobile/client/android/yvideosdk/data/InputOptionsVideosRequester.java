/*
 * Base for the strategies that turn InputOptions into a video request. It captures the shared
 * request context once at construction, and subclasses read that context through the getters.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import com.yahoo.mobile.client.android.yvideosdk.AdDeviceInfo;
import com.yahoo.mobile.client.android.yvideosdk.InstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.SdkManager;
import com.yahoo.mobile.client.android.yvideosdk.VideoCallbacks;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.YVideoFetchRequest;

public abstract class InputOptionsVideosRequester {

    private final InputOptions mInputOptions;
    private final AdDeviceInfo mOptions;
    private final InstrumentationListener mListener;
    private final VideoCallbacks.VideosCallback mCallback;
    private final int mAttemptNumber;
    private final String mCdn;
    private final YVideoNetworkUtil mNetworkUtil;

    private final VideoResponseListener mBaseVideoResponseListener;
    private final SdkManager mVideoSdk;

    public InputOptionsVideosRequester(final InputOptions inputOptions,
            final InstrumentationListener instrumentationListener, final VideoCallbacks.VideosCallback callback,
            final int attemptNumber, final String cdn, final VideoResponseListener listener, SdkManager videoSdk) {
        mInputOptions = inputOptions;
        // mVideoSdk must be assigned before getYVideoSdk() is used on the next lines, and it must
        // be non-null. The ad device info and network utility are read once here, so later changes
        // in the SdkManager are not seen.
        mVideoSdk = videoSdk;
        mOptions = getYVideoSdk().getAdDeviceInfo();
        mListener = instrumentationListener;
        mCallback = callback;
        mAttemptNumber = attemptNumber;
        mCdn = cdn;
        mNetworkUtil = getYVideoSdk().getNetworkUtil();
        mBaseVideoResponseListener = listener;
    }

    public InputOptions getInputOptions() {
        return mInputOptions;
    }

    public AdDeviceInfo getOptions() {
        return mOptions;
    }

    public InstrumentationListener getListener() {
        return mListener;
    }

    public VideoCallbacks.VideosCallback getCallback() {
        return mCallback;
    }

    public int getAttemptNumber() {
        return mAttemptNumber;
    }

    public String getCdn() {
        return mCdn;
    }

    public YVideoNetworkUtil getNetworkUtil() {
        return mNetworkUtil;
    }

    public VideoResponseListener getVideoResponseListener() {
        return mBaseVideoResponseListener;
    }

    SdkManager getYVideoSdk() {
        return mVideoSdk;
    }

    /**
     * Returns a request for the caller to start, or null when there is nothing to start. Some
     * subclasses return null after delivering results synchronously through the callback.
     */
    public abstract YVideoFetchRequest getVideosFetchRequest();
}
