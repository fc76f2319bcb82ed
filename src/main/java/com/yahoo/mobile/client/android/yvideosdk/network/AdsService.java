/*
 * Wraps YVideoAdsUtil ad requests so they all run against one background Handler. Most fetch
 * methods wrap the caller's VideoWithAdsCallback in an AdInfoAsyncTask.Callback, and that wrapper
 * runs the response through MockAdsFactory before it calls onSuccess.
 * getLiveMidRollVideoAdInfoInBackground is the exception and passes the caller's callback through
 * unchanged. Each method returns the AdInfoAsyncTask that the util produces. initAds only forwards
 * the network id, and nothing in this class makes it run before the other calls.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import android.os.Handler;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.yvideosdk.MockAdsFactory;
import com.yahoo.mobile.client.android.yvideosdk.VideoWithAdsCallback;
import com.yahoo.mobile.client.android.yvideosdk.YPlaybackTracker;
import com.yahoo.mobile.client.android.yvideosdk.ads.AdInfoAsyncTask;
import com.yahoo.mobile.client.android.yvideosdk.ads.VideoAdCallResponseContainer;
import com.yahoo.mobile.client.android.yvideosdk.ads.YVideoAdsUtil;
import com.yahoo.mobile.client.android.yvideosdk.component.VideoContainerScope;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Issues ad calls through YVideoAdsUtil on the background handler.
 */
@VideoContainerScope
public class AdsService {

    /**
     * Tag for Log calls.
     */
    private static final String TAG = "AdsService";
    private final YVideoAdsUtil mAdsUtil;
    /**
     * Passed to every util request in this class.
     */
    private final Handler mBackgroundHandler;

    public AdsService(YVideoAdsUtil adsUtil, Handler backgroundHandler) {
        this.mAdsUtil = adsUtil;
        this.mBackgroundHandler = backgroundHandler;
    }

    public void initAds(String adNetworkId) {
        mAdsUtil.initAds(adNetworkId);
    }

    public AdInfoAsyncTask getPreRollAd(SapiMediaItem sapiMediaItem,
                                        VideoAdCallMetadata videoAdCallMetadata,
                                        final VideoWithAdsCallback callback) {
        // The outer callback is final so the anonymous adapter can capture it; the adapter
        // forwards every response to onSuccess.
        final AdInfoAsyncTask.Callback adInfoCallback = new AdInfoAsyncTask.Callback() {
            @Override
            public void onAdInfoReceived(SapiMediaItem sapiMediaItem,
                                         VideoAdCallResponseContainer videoAdCallResponseContainer) {
                callback.onSuccess(sapiMediaItem, MockAdsFactory.getMockPreRollAds(videoAdCallResponseContainer));
            }
        };
        // Logs the playback tracker singleton's state at request time.
        Log.b(TAG, "Making preRollAdCall with viewMetrics=" + YPlaybackTracker.getInstance().toString());
         return mAdsUtil.getPreRollVideoAdInfoInBackground(adInfoCallback, mBackgroundHandler, sapiMediaItem, videoAdCallMetadata);
    }

    public AdInfoAsyncTask getMidRollAd(SapiMediaItem sapiMediaItem,
                                        final Integer adPosition,
                                        VideoAdCallMetadata videoAdCallMetadata,
                                        final VideoWithAdsCallback callback) {
        // adPosition is captured so the conversion uses the same position that was requested.
        final AdInfoAsyncTask.Callback adInfoCallback = new AdInfoAsyncTask.Callback() {
            @Override
            public void onAdInfoReceived(SapiMediaItem sapiMediaItem,
                                         VideoAdCallResponseContainer videoAdCallResponseContainer) {
                callback.onSuccess(sapiMediaItem, MockAdsFactory.getMockMidRollAds(videoAdCallResponseContainer, adPosition));
            }
        };
        // Dereferences the media item's identifier, so a null item or identifier throws before any
        // request is made.
        Log.b(TAG, "Making midRollAdCall for: " + sapiMediaItem.getMediaItemIdentifier().getId() + " adPositon: " + adPosition);

        return mAdsUtil.getMidRollVideoAdInfoInBackground(adInfoCallback, mBackgroundHandler, sapiMediaItem, adPosition, videoAdCallMetadata);
    }

    public AdInfoAsyncTask getBestLiveMidRollAd(SapiMediaItem sapiMediaItem, Long podDurationMs,
                                                VideoAdCallMetadata videoAdCallMetadata,
                                                final VideoWithAdsCallback callback) {
        // The live conversion gets only the response; podDurationMs goes to the request but not to
        // the conversion.
        final AdInfoAsyncTask.Callback adInfoCallback = new AdInfoAsyncTask.Callback() {
            @Override
            public void onAdInfoReceived(SapiMediaItem sapiMediaItem,
                                         VideoAdCallResponseContainer videoAdCallResponseContainer) {
                callback.onSuccess(sapiMediaItem, MockAdsFactory.getMockLiveMidRollAds(videoAdCallResponseContainer));
            }
        };
        Log.b(TAG, "Making Live midRollAdCall for: " + sapiMediaItem.getMediaItemIdentifier().getId() + " podDuration: " + podDurationMs);

        // This util method takes the handler first and the callback last, unlike the pre-roll and
        // mid-roll calls.
        return mAdsUtil.getBestLiveMidRollVideoAdInfoInBackground(mBackgroundHandler, sapiMediaItem, podDurationMs, videoAdCallMetadata, adInfoCallback);
    }

    /**
     * The caller's raw callback goes to the util with no MockAdsFactory conversion.
     */
    public AdInfoAsyncTask getLiveMidRollVideoAdInfoInBackground(AdInfoAsyncTask.Callback callback, SapiMediaItem sapiMediaItem,
                                                                 VideoAdCallMetadata videoAdCallMetadata) {
        return mAdsUtil.getLiveMidRollVideoAdInfoInBackground(callback, mBackgroundHandler, sapiMediaItem, videoAdCallMetadata);
    }

    public AdInfoAsyncTask cueLiveMidRollVideoAd(SapiMediaItem item,
                                                 final VideoWithAdsCallback callback,
                                                 VideoAdCallMetadata videoAdCallMetadata,
                                                 String webAdUrl,
                                                 int podDurationSec,
                                                 String breakId,
                                                 int streamPosition) {
        final AdInfoAsyncTask.Callback adInfoCallback = new AdInfoAsyncTask.Callback() {
            @Override
            public void onAdInfoReceived(SapiMediaItem sapiMediaItem,
                                         VideoAdCallResponseContainer videoAdCallResponseContainer) {
                callback.onSuccess(sapiMediaItem, MockAdsFactory.getMockLiveMidRollAds(videoAdCallResponseContainer));
            }
        };
        // This duration is in seconds, where getBestLiveMidRollAd logs milliseconds.
        Log.b(TAG, "Making Live cueLiveMidRollVideoAd call for: " + item.getMediaItemIdentifier().getId()
                + " podDuration: " + podDurationSec);

        // Passes the web ad URL, break id and stream position to the util unchanged.
        return mAdsUtil.cueLiveMidRollVideoAdInfoBackground(item, mBackgroundHandler, adInfoCallback, videoAdCallMetadata, webAdUrl, podDurationSec, breakId, streamPosition);
    }

}
