/*
 * Turns a directly supplied video URL into a one-item video list without any network call. The
 * result is delivered synchronously through the callback, and no request is returned.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.util.Log;

import com.yahoo.mobile.client.android.yvideosdk.InstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.SdkManager;
import com.yahoo.mobile.client.android.yvideosdk.VideoCallbacks;
import com.yahoo.mobile.client.android.yvideosdk.VideoItem;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.YVideoFetchRequest;

import java.util.ArrayList;
import java.util.List;

public class InputOptionsUrlVideosRequester extends InputOptionsVideosRequester {

    private final static String TAG = InputOptionsUrlVideosRequester.class.getSimpleName();

    public InputOptionsUrlVideosRequester(final InputOptions inputOptions,
            final InstrumentationListener instrumentationListener, final VideoCallbacks.VideosCallback callback,
            final int attemptNumber, final String cdn, final VideoResponseListener listener, SdkManager videoSdk) {
        super(inputOptions, instrumentationListener, callback, attemptNumber, cdn, listener, videoSdk);
    }

    @Override
    public YVideoFetchRequest getVideosFetchRequest() {
        Log.d(TAG, "getVideosFetchRequest " + this);
        // Assumes the input options are non-null. The factory only selects this class when
        // getVideoUrl() is non-empty.
        final VideoItem videoItem = VideoItem.create(getInputOptions().getVideoUrl(),
                getInputOptions().getMimeType());
        List<YVideo> videos = new ArrayList<YVideo>();
        videos.add(videoItem.toYVideo());
        // The callback fires before this method returns, inside the caller's request-building
        // call, with null as the second argument.
        getCallback().onVideosLoaded(videos, null);
        // Returns null because there is nothing to start.
        return null;
    }
}
