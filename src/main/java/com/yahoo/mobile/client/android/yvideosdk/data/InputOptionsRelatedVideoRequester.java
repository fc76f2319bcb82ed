/*
 * Fetches videos in two chained requests. getVideosFetchRequest builds a related-videos request
 * that reports to a fresh RelatedVideoListener. When that listener receives videos, it normalises
 * them and immediately starts a second request with ads and instrumentation. The second request
 * reports to the base response listener from the constructor. The caller starts only the first
 * request, and this class starts the second one itself.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.util.Log;

import com.yahoo.mobile.client.android.yvideosdk.InstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.SdkManager;
import com.yahoo.mobile.client.android.yvideosdk.VideoCallbacks;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.util.VideoListUtil;
import com.yahoo.mobile.client.android.yvideosdk.util.VideoRequestDefaults;

import java.util.List;

public class InputOptionsRelatedVideoRequester extends InputOptionsVideosRequester {

    private final static String TAG = InputOptionsRelatedVideoRequester.class.getSimpleName();

    private RelatedVideoListener mVideoListener;

    public InputOptionsRelatedVideoRequester(final InputOptions inputOptions,
            final InstrumentationListener instrumentationListener, final VideoCallbacks.VideosCallback callback,
            final int attemptNumber, final String cdn, final VideoResponseListener listener, SdkManager videoSdk) {
        super(inputOptions, instrumentationListener, callback, attemptNumber, cdn, listener, videoSdk);
    }

    /**
     * initVolleyListener must run before the request is built, because the request is handed
     * mVideoListener. Each call replaces the listener used by later requests.
     */
    @Override
    public YVideoFetchRequest getVideosFetchRequest() {
        Log.d(TAG, "getVideosFetchRequest " + this);
        initVolleyListener();
        return getRelatedVideosRequest();
    }

    private YVideoFetchRequest getRelatedVideosRequest() {
        return getNetworkUtil().requestRelatedVideos(getInputOptions(), getOptions(),
                VideoRequestDefaults.getDefaults(), mVideoListener, getListener(),
                0, 20);
    }

    private void getVideosFetchRequestWithRelatedVideos(final List<YVideo> relatedVideos) {
        // An empty list stops the chain here, so the base response listener is never called for
        // this fetch.
        if (!relatedVideos.isEmpty()) {
            Log.d(TAG, "getVideosFetchRequestWithRelatedVideos " + this);
            final YVideoFetchRequest req =  getNetworkUtil().requestMultipleVideoWithAdsWithRelatedVideoInstrumentation(
                    relatedVideos, getOptions(), VideoRequestDefaults.getDefaults(),
                    getVideoResponseListener(), getListener(),
                    getAttemptNumber(), getCdn(), getInputOptions());
            // A null request is skipped silently.
            if (req != null) {
                req.start();
            }
        }
    }

    private void initVolleyListener() {
        mVideoListener = new RelatedVideoListener();
    }

    /**
     * An inner class, so it can call the enclosing requester's private follow-up method.
     */
    public class RelatedVideoListener implements VideoResponseListener {
        @Override
        public void handleVideos(final List<YVideo> videos) {
            VideoListUtil.normalize(videos);
            getVideosFetchRequestWithRelatedVideos(videos);
        }
    }
}
