/*
 * Decides whether ads run for one video container and starts the ad tasks through AdsService. Each
 * request method first cancels the held task of its kind and then stores the new AdInfoAsyncTask,
 * so at most one task per kind is held. destroy cancels all five. isAdEnabled judges by experience
 * name, two feature flags and yvapid. When it says no, checkForAds reports success with no ad at
 * once. The mid-roll and cue methods call the service without that check.
 */
package com.yahoo.mobile.client.android.yvideosdk.ads;

import com.dratemex.mobile.client.android.a.a.b_2;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.yvideosdk.AdsDelegate;
import com.yahoo.mobile.client.android.yvideosdk.VideoWithAdsCallback;
import com.yahoo.mobile.client.android.yvideosdk.component.VideoContainerScope;
import com.yahoo.mobile.client.android.yvideosdk.network.AdsService;

@VideoContainerScope
public class YAdsDelegate implements AdsDelegate {

    private final b_2 featureManager;
    private final AdsService adsService;
    /**
     * Set through the factory; the value -456 turns every ad check in isAdEnabled off.
     */
    private final int yvapid;

    private AdInfoAsyncTask preRollAdTask;
    private AdInfoAsyncTask midRollAdTask;
    private AdInfoAsyncTask liveMidRollAdTask;
    private AdInfoAsyncTask bestLiveMidRollAdTask;
    /**
     * Each field keeps the last task of its kind even after it finishes; cancelling a finished
     * AsyncTask again has no effect.
     */
    private AdInfoAsyncTask cueLiveMidRollVideoAdTask;

    public YAdsDelegate(b_2 featureManager,
        AdsService adsService,
        int yvapid) {
        this.featureManager = featureManager;
        this.adsService = adsService;
        this.yvapid = yvapid;
    }

    @Override
    public void initAds(SapiMediaItem sapiMediaItem, VideoAdCallMetadata metadata) {
        if (isAdEnabled(metadata.getExperienceName())) {
            // The media item's mvid JSON is handed to the service only when ads are enabled for
            // this experience.
            adsService.initAds(sapiMediaItem.getMvidJsonString());
        }
    }

    @Override
    public void checkForAds(SapiMediaItem sapiMediaItem, VideoAdCallMetadata metadata,
            VideoWithAdsCallback callback) {
        if (isAdEnabled(metadata.getExperienceName())) {
            cancelPreRollAdTask();
            preRollAdTask = adsService.getPreRollAd(sapiMediaItem, metadata, callback);
        } else {
            // Calls onSuccess with a null ad result, so the caller can go on without waiting for
            // any request.
            callback.onSuccess(sapiMediaItem, null);
        }
        // Runs separately from the preroll branch. It prefetches live mid-roll info only when ads
        // are enabled, the type is "liveEvent" and getMidrollAdoptDur() is positive. It passes a
        // null callback, so no result returns to the caller from here.
        if (checkIfLiveAd(sapiMediaItem, metadata.getExperienceName())) {
            cancelLiveMidRollAdTask();
            liveMidRollAdTask = adsService.getLiveMidRollVideoAdInfoInBackground(
                null, sapiMediaItem, metadata);
        }
    }

    @Override
    public void getMidRollAd(SapiMediaItem sapiMediaItem, int pos,
            VideoAdCallMetadata metadata, VideoWithAdsCallback callback) {
        // Cancelling first means a replaced task skips onPostExecute and never reports a stale ad
        // to its callback.
        cancelMidRollAdTask();
        midRollAdTask = adsService.getMidRollAd(sapiMediaItem, pos, metadata, callback);
    }

    @Override
    public void getBestLiveMidRollAd(SapiMediaItem sapiMediaItem, Long positionMsec,
            VideoAdCallMetadata metadata, VideoWithAdsCallback callback) {
        cancelBestLiveMidRollAdTask();
        bestLiveMidRollAdTask = adsService.getBestLiveMidRollAd(sapiMediaItem, positionMsec, metadata, callback);
    }

    @Override
    public void cueLiveMidRollVideoAd(SapiMediaItem sapiMediaItem, VideoWithAdsCallback callback,
            VideoAdCallMetadata metadata, String label, int midrollDuration, String adBreakTag,
            int adBreakId) {
        cancelCueLiveMidRollVideoAdTask();
        cueLiveMidRollVideoAdTask = adsService.cueLiveMidRollVideoAd(sapiMediaItem, callback, metadata, label,
            midrollDuration, adBreakTag, adBreakId);
    }

    private boolean isAdEnabled(String experienceName) {
        boolean adEnabled = true;
        // "feed-content" and "vertical-video" are always off. "lightbox" and "smarttop" also need
        // their flag to be true, and any other name stays on. Example: "lightbox" with its flag
        // false gives false; "article" gives true unless yvapid is -456.
        if ("feed-content".equals(experienceName)
                || "vertical-video".equals(experienceName)) {
            adEnabled = false;
        }
        if ("lightbox".equals(experienceName)) {
            adEnabled = adEnabled && featureManager.a.p();
        }
        if ("smarttop".equals(experienceName)) {
            adEnabled = adEnabled && featureManager.a.q();
        }
        // The yvapid check comes last and overrides every experience-specific result.
        return adEnabled && yvapid != -456;
    }

    private boolean checkIfLiveAd(SapiMediaItem sapiMediaItem, String experienceName) {
        // Example: a "liveEvent" item with getMidrollAdoptDur() of 0 returns false even when ads
        // are enabled.
        return isAdEnabled(experienceName) && "liveEvent".equals(sapiMediaItem.getType())
                && sapiMediaItem.getMidrollAdoptDur() > 0;
    }

    @Override
    public void destroy() {
        // Cancelled tasks skip onPostExecute and their onCancelled removes pending timeouts, so no
        // ad callback arrives after destroy.
        cancelPreRollAdTask();
        cancelMidRollAdTask();
        cancelLiveMidRollAdTask();
        cancelBestLiveMidRollAdTask();
        cancelCueLiveMidRollVideoAdTask();
    }

    private void cancelPreRollAdTask() {
        if (null != preRollAdTask) {
            // cancel(true) also interrupts the worker thread if doInBackground is still running.
            preRollAdTask.cancel(true);
        }
    }

    private void cancelMidRollAdTask() {
        if (null != midRollAdTask) {
            midRollAdTask.cancel(true);
        }
    }

    private void cancelLiveMidRollAdTask() {
        if (null != liveMidRollAdTask) {
            liveMidRollAdTask.cancel(true);
        }
    }

    private void cancelBestLiveMidRollAdTask() {
        if (null != bestLiveMidRollAdTask) {
            bestLiveMidRollAdTask.cancel(true);
        }
    }
    private void cancelCueLiveMidRollVideoAdTask() {
        if (null != cueLiveMidRollVideoAdTask) {
            cueLiveMidRollVideoAdTask.cancel(true);
        }
    }
}
