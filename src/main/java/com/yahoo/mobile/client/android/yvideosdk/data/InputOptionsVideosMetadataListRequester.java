/*
 * Builds the video list from caller-supplied metadata instead of fetching it. The result is
 * delivered synchronously through the callback, and the method always returns null.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.util.Log;

import com.yahoo.mobile.client.android.yvideosdk.InstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.SdkManager;
import com.yahoo.mobile.client.android.yvideosdk.VideoCallbacks;
import com.yahoo.mobile.client.android.yvideosdk.VideoMetadata;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.YVideoFetchRequest;

import java.util.ArrayList;
import java.util.List;

public class InputOptionsVideosMetadataListRequester extends InputOptionsVideosRequester {

    private final static String TAG = InputOptionsVideosMetadataListRequester.class.getSimpleName();

    public InputOptionsVideosMetadataListRequester(final InputOptions inputOptions,
            final InstrumentationListener instrumentationListener, final VideoCallbacks.VideosCallback callback,
            final int attemptNumber, final String cdn, final VideoResponseListener listener, SdkManager videoSdk) {
        super(inputOptions, instrumentationListener, callback, attemptNumber, cdn, listener, videoSdk);
    }

    @Override
    public YVideoFetchRequest getVideosFetchRequest() {
        Log.d(TAG, "getVideosFetchRequest " + this);
        final List<YVideo> videosList = new ArrayList<YVideo>();
        // For an empty metadata list the callback is never invoked.
        if (!getInputOptions().getVideoMetadataList().isEmpty()) {
            for (VideoMetadata videoMetadata : getInputOptions().getVideoMetadataList()) {
                // An entry is kept only if it has a video item, is not hidden and has a non-null
                // id. Kept entries keep their input order.
                if (videoMetadata.getVideoItem() != null && !videoMetadata.isHidden()) {
                    if (videoMetadata.getId() != null) {
                        videosList.add(videoMetadata.getVideoItem().toYVideo());
                    }
                }
            }
            // Still called with an empty list when every entry is filtered out.
            getCallback().onVideosLoaded(videosList, null);
        }
        return null;
    }
}
