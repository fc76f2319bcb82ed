/*
 * Turns player playback and state callbacks into ad beacons, comScore events and playback-tracker
 * reports on the injected YAdsComscoreLogger. startingVideoPlayback must run before playback of
 * each item, because every callback reads the video info, the ad flag and the play position it
 * stores. onPlayTimeChanged keeps the position current, and onPlaying reads it to tell a first
 * start from a resume. The impression flag makes sure the beacon and impression fire only once per
 * ad. Completion, interruption and non-fatal errors clear that flag again.
 */
package com.yahoo.mobile.client.android.yvideosdk.instrumentation;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.b.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.b.PlayerStateListener;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.yvideosdk.YAudioManager;
import com.yahoo.mobile.client.android.yvideosdk.YPlaybackTracker;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.analytics.YAdsComscoreLogger;

public class AdsComscoreLogManager implements PlaybackEventListener, PlayerStateListener {
    private final YAudioManager mAudioManager;
    private final YAdsComscoreLogger mAdsComscoreLogger;
    private final YPlaybackTracker mPlaybackTracker;

    /**
     * Null until startingVideoPlayback runs, so callbacks that arrive earlier pass null to the
     * logger.
     */
    private YVideoInfo mVideoInfo;
    private boolean mIsAd;
    /**
     * Last known position in milliseconds, set by startingVideoPlayback and by each
     * onPlayTimeChanged.
     */
    private long mCurrentPlayTimeMs;
    /**
     * Set on the first time tick of an ad; cleared by completion, interruption or a non-fatal
     * error while mIsAd is true.
     */
    private boolean mHasFiredImpressionBeacon;

    /**
     * Constructor for AdsComscoreLogManager.
     * @param audioManager Utility class used for volume checking.
     * @param adsComscoreLogger Class that performs all ads comscore related logging.
     */
    public AdsComscoreLogManager(YAudioManager audioManager, YAdsComscoreLogger adsComscoreLogger) {
        // Uses the YPlaybackTracker singleton; the three-argument constructor lets a different
        // tracker be supplied.
        this(audioManager, adsComscoreLogger, YPlaybackTracker.getInstance());
    }

    /**
     * Constructor for AdsComscoreLogManager with playbackTracker dependency injection.
     * @param audioManager Utility class used for volume checking.
     * @param adsComscoreLogger Class that performs all ads comscore related logging.
     * @param playbackTracker Tracker passed to the logger when reporting watched video and seconds.
     */
    public AdsComscoreLogManager(YAudioManager audioManager, YAdsComscoreLogger adsComscoreLogger, YPlaybackTracker playbackTracker) {
        super();
        mAudioManager = audioManager;
        mAdsComscoreLogger = adsComscoreLogger;
        mPlaybackTracker = playbackTracker;
    }

    @Override
    public void onPlaying() {
        if (!mIsAd) {
            // Runs on every onPlaying for content, resumes included, not only on the first start.
            mAdsComscoreLogger.reportTrackerVideoWatched(mVideoInfo, mPlaybackTracker);
        }
        // Integer division: 999 ms gives 0 and logs a start event (0 for ads, 3 for content); 1500
        // ms gives 1 and fires a resume beacon for ads only. Content past the first second logs no
        // event here.
        if (mCurrentPlayTimeMs / 1000 == 0) { // playback still within its first second
            int musicVolumeLevel = mAudioManager.getMusicStreamVolume();
            if (mIsAd) {
                mAdsComscoreLogger.logComScoreEvent(0, mVideoInfo, musicVolumeLevel);
            } else {
                mAdsComscoreLogger.logComScoreEvent(3, mVideoInfo, musicVolumeLevel);
            }
        } else {
            if (mIsAd) {
                mAdsComscoreLogger.fireAdBeacon(Constants.VastXMLElements.Action.resume.name(), mVideoInfo);
            }
        }
    }

    @Override
    public void onPaused() {
        // Ads fire a pause beacon; content logs event 2 with the current music stream volume.
        if (mIsAd) {
            mAdsComscoreLogger.fireAdBeacon(Constants.VastXMLElements.Action.pause.name(), mVideoInfo);
        } else {
            int musicVolumeLevel = mAudioManager.getMusicStreamVolume();
            mAdsComscoreLogger.logComScoreEvent(2, mVideoInfo, musicVolumeLevel);
        }
    }

    @Override
    public void onPlayComplete() {
        // Logged for both ads and content; the ad flag tells the logger which one it is.
        mAdsComscoreLogger.logComscoreVideoComplete(mIsAd, mVideoInfo, mAudioManager.getMusicStreamVolume());
        if (mIsAd) {
            // Clearing the flag lets the next ad fire its own beacon and impression.
            mHasFiredImpressionBeacon = false;
        }
    }

    @Override
    public void onPlayInterrupted() {
        if (mIsAd) {
            mHasFiredImpressionBeacon = false;
        }
    }

    @Override
    public void onPlaybackNonFatalErrorEncountered(String extra, String errorDesc) {
        if (mIsAd) {
            // Only ads report errors; content errors produce no log.
            mAdsComscoreLogger.fireAdBeacon(Constants.VastXMLElements.ERROR.getCode(), mVideoInfo);
            mHasFiredImpressionBeacon = false;
        }
    }

    @Override
    public void onPlayTimeChanged(long position, long duration) {
        if (mIsAd) {
            // On the first tick of an ad, both the beacon and the impression fire, and the flag
            // then stops repeats on later ticks.
            if (!mHasFiredImpressionBeacon) {
                mAdsComscoreLogger.fireAdBeacon(Constants.GeminiAdJSONNodes.BEACON.getCode(), mVideoInfo);
                mAdsComscoreLogger.fireAdBeacon(Constants.VastXMLElements.IMPRESSION.getCode(), mVideoInfo);
                mHasFiredImpressionBeacon = true;
            }
        } else {
            // Content reports seconds watched on every tick.
            mAdsComscoreLogger.reportTrackerSecondsWatched(mVideoInfo, mPlaybackTracker);
        }
        // Stored after the logging, so onPlaying uses the latest reported position.
        mCurrentPlayTimeMs = position;
    }

    /**
     * Does not touch the impression flag, so a stale true from an ad that never completed, was not
     * interrupted and had no error would stop the next ad's first beacon.
     */
    public void startingVideoPlayback(YVideoInfo videoInfo, boolean isAd, long currentPlayTimeMs) {
        mVideoInfo = videoInfo;
        mIsAd = isAd;
        mCurrentPlayTimeMs = currentPlayTimeMs;
    }

    // Callbacks not used for logging
    @Override public void onPlaybackFatalErrorEncountered(String extra, String errorDesc) { }

    @Override public void onPlayIncomplete() { }

    @Override public void onStall() { }

    @Override public void onStallTimedOut(long playTime, long totalPlayTime, long bufferedPlayTime) { }

    @Override public void onFatalErrorRetry() { }

    @Override public void onPlaybackBegun() { }

    @Override public void onSizeAvailable(long width, long height) { }

    @Override public void onAudioChanged(long currentPosition, float currentLeftVolume, float currentRightVolume) { }

    @Override public void onRenderedFirstFrame() { }

    @Override public void onFrame() { }

    @Override public void onPlayerSizeAvailable(long width, long height) { }

    @Override public void onPlayRequest() { }

    @Override public void onContentChanged(int metaDataIndex, MediaItem mediaItem, BreakItem breakItem) { }

    @Override public void onCachedPlaylistAvailable(boolean success) { }

    @Override public void onInitializing() { }

    @Override public void onInitialized() { }

    @Override public void onPreparing() { }

    @Override public void onPrepared() { }

    @Override public void onIdle() { }

    @Override public void onLightRayEnabled(boolean lightRayPlayback) { }

    @Override public void onLightRayError(String lightRayScheme) { }
}
