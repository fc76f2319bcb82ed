/*
 * Chooses which requester subclass handles a given InputOptions and passes it the injected
 * SdkManager along with the caller's arguments. The checks run in a fixed order, and the first
 * match wins.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.yvideosdk.InstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.SdkManager;
import com.yahoo.mobile.client.android.yvideosdk.VideoCallbacks;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener;

import javax.inject.Inject;

public class InputOptionsVideoRequesterFactory {

    private final SdkManager yVideoSdk;

    @Inject
    public InputOptionsVideoRequesterFactory(SdkManager yVideoSdk) {
        this.yVideoSdk = yVideoSdk;
    }

    public InputOptionsVideosRequester getInputOptionsVideosRequester(final InputOptions inputOptions,
            final InstrumentationListener instrumentationListener, final VideoCallbacks.VideosCallback callback,
            final int attemptNumber, final String cdn, final VideoResponseListener listener) {
        // Precedence is a non-empty URL, then a UUID list, then a metadata list, then a channel id
        // or alias, then the single UUID fallback. For example, options with both a URL and a UUID
        // list get the URL requester. An empty URL string falls through to the next check. An
        // empty but non-null list still selects its requester.
        if (!TextUtils.isEmpty(inputOptions.getVideoUrl())) {
            return new InputOptionsUrlVideosRequester(inputOptions, instrumentationListener, callback,
                    attemptNumber, cdn, listener, yVideoSdk);
        } else if (inputOptions.getVideoUUidList() != null) {
            return new InputOptionsVideoUuidListRequester(inputOptions, instrumentationListener, callback,
                    attemptNumber, cdn, listener, yVideoSdk);
        } else if (inputOptions.getVideoMetadataList() != null) {
            return new InputOptionsVideosMetadataListRequester(inputOptions, instrumentationListener, callback,
                    attemptNumber, cdn, listener, yVideoSdk);
        } else if (inputOptions.getChannelId() != null || inputOptions.getChannelAlias() != null) {
            return new InputOptionsRelatedVideoRequester(inputOptions, instrumentationListener, callback,
                    attemptNumber, cdn, listener, yVideoSdk);
        } else {
            return new InputOptionsUUidVideoRequester(inputOptions, instrumentationListener, callback,
                    attemptNumber, cdn, listener, yVideoSdk);
        }
    }
}
