/*
 * Requests a single video with ads by its UUID. The factory uses this requester when no other
 * input option applies.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.util.Log;

import com.yahoo.mobile.client.android.yvideosdk.InstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.SdkManager;
import com.yahoo.mobile.client.android.yvideosdk.VideoCallbacks;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.util.VideoRequestDefaults;

public class InputOptionsUUidVideoRequester extends InputOptionsVideosRequester {

    private final static String TAG = InputOptionsUUidVideoRequester.class.getSimpleName();

    public InputOptionsUUidVideoRequester(final InputOptions inputOptions,
            final InstrumentationListener instrumentationListener, final VideoCallbacks.VideosCallback callback,
            final int attemptNumber, final String cdn, final VideoResponseListener listener, SdkManager videoSdk) {
        super(inputOptions, instrumentationListener, callback, attemptNumber, cdn, listener, videoSdk);
    }

    @Override
    public YVideoFetchRequest getVideosFetchRequest() {
        Log.d(TAG, "getVideosFetchRequest " + this);
        // Returns null when the input options or their UUID are null, so callers must handle a
        // null request. Otherwise the network utility builds the request from the shared context,
        // and the caller starts it.
        return getInputOptions() != null && getInputOptions().getVideoUUid() != null ?
                getNetworkUtil().requestSingleVideoWithAds(getInputOptions(), getOptions(), VideoRequestDefaults.getDefaults(),
                        getVideoResponseListener(), getListener(), getAttemptNumber(), getCdn())
                : null;
    }
}
