/*
 * Routes player events to ad beacons, ComScore logging and playback-tracker counts for the current
 * video. fireAdBeacon fires a beacon for the preroll ad key of a video that has ad breaks. The
 * ComScore methods log only when the feature settings enable ComScore. The tracker methods report
 * seconds watched on each call and a videos-watched count at most once per reset.
 * mNeedToReportVideoWatched starts false, so reportTrackerVideoWatched reports nothing until
 * resetVideoWatchedReporter has been called.
 */
package com.yahoo.mobile.client.android.yvideosdk.analytics;

import android.text.TextUtils;

import com.dratemex.mobile.client.android.a.a.FeatureManager;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.cache.AdStore;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallResponse;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdsSDK;
import com.yahoo.mobile.client.android.yvideosdk.YPlaybackTracker;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;

/**
 * AdsComscoreLogger manages comscore logging, this supports react view comscore logging.
 */
public class YAdsComscoreLogger {
    private ComScore mComScore;
    private FeatureManager mFeatureManager;

    /**
     * When the video is first watched since a seek or a replay, this boolean will be used to determine
     * whether we need to report the "videos watched" stat.
     */
    private boolean mNeedToReportVideoWatched;

    public YAdsComscoreLogger(ComScore comScore, FeatureManager featureManager) {
        mComScore = comScore;
        mFeatureManager =featureManager;
    }

    public void fireAdBeacon(String beaconType, YVideoInfo videoInfo) {
        if (TextUtils.isEmpty(beaconType) || videoInfo == null || videoInfo.getMediaItem() == null
                || videoInfo.getMediaItem().getBreaks() == null || videoInfo.getMediaItem().getBreaks().isEmpty()) {
            return;
        }
        // The key is always built for the preroll slot, whatever breaks the item lists; when
        // generateKey returns null, no beacon is fired.
        String videoId = videoInfo.getMediaItem().getMediaItemIdentifier().getId();
        String adKey = AdStore.generateKey(videoId, "preroll");
        if (adKey != null) {
            VideoAdsSDK.fireBeacon(beaconType, adKey);
        }
    }

    public void logComScoreEvent(int comScoreEvent, YVideoInfo videoInfo, int playerPosition) {
        // if info is null, dont log event
        if (videoInfo == null) return;
        if (mFeatureManager.settings.isComScoreEnabled()) {
            // A missing ad container passes a null ad, so playback with no ad still logs the
            // event.
            VideoAdCallResponse ad = videoInfo.getAdCallResponseContainer() == null ? null
                    : videoInfo.getAdCallResponseContainer().getCurrentAd();
            mComScore.logComscoreEvent(comScoreEvent, (SapiMediaItem) videoInfo.getMediaItem(), ad, mFeatureManager.settings.getComScoreConfig(), playerPosition);
        }
    }

    public void logComscoreVideoComplete(boolean isEndOfPlaylist, YVideoInfo videoInfo, int playerPosition) {
        // ComScore event 1 when the flag is set, event 4 otherwise.
        if (isEndOfPlaylist) {
            logComScoreEvent(1, videoInfo, playerPosition);
        } else {
            logComScoreEvent(4, videoInfo, playerPosition);
        }
    }

    public void reportTrackerSecondsWatched(YVideoInfo videoInfo, YPlaybackTracker playbackTracker) {
        if ((videoInfo == null) || (videoInfo.getMediaItem() == null) || !(videoInfo.getMediaItem() instanceof SapiMediaItem)) {
            return;
        }

        // Reports a count of 1 on each call; items that are not SapiMediaItem are skipped by the
        // check above.
        playbackTracker.reportSecondsWatched(playbackTracker.resolveIdentifierForSecondsWatched((SapiMediaItem) videoInfo.getMediaItem()), 1);
    }

    public void reportTrackerVideoWatched(YVideoInfo videoInfo, YPlaybackTracker playbackTracker) {
        // The flag is cleared before reporting, so after one reset, repeated calls report only one
        // video.
        if (mNeedToReportVideoWatched) {
            mNeedToReportVideoWatched = false;
            // A null videoInfo passes a null item to the identifier resolver instead of returning
            // early.
            playbackTracker.reportNumVideosWatched(playbackTracker.resolveIdentifierForNumWatched((videoInfo != null) ? (SapiMediaItem) videoInfo.getMediaItem() : null), 1);
        }
    }

    /**
     * Arms the next reportTrackerVideoWatched call to report once.
     */
    public void resetVideoWatchedReporter() {
        mNeedToReportVideoWatched = true;
    }
}
