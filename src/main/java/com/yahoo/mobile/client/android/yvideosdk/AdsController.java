/*
 * Coordinates ad playback for a VideoController: it asks an AdsDelegate for ad responses, decides
 * whether a response should play, and switches the controller's streaming URL between ad URLs and
 * the content URL. The pre-roll path runs initAds, updateAdInfo, onAdInfoReceived and then
 * startUuidStream, which plays the first valid ad or falls back to the content stream. Mid-roll
 * breaks arrive through playAdBreakAtTime, or through onAdBreakMetadataAvailable and onAdBreak.
 * onAdBreakMetadataAvailable prefetches into VideoAdCallResponseContainerCacheManager, and
 * onAdBreak uses that cache or fetches and plays at once. currentlyPlayingAdBreak holds the break
 * in progress until setCurrentAdBreakCompleted marks it watched, and registered YAdEventListeners
 * are told when ad breaks become available.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.os.Handler;

import com.dratemex.mobile.client.android.player.a_2;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallResponse;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdsSDK;
import com.yahoo.mobile.client.android.yvideosdk.ads.VideoAdCallResponseContainer;
import com.yahoo.mobile.client.android.yvideosdk.ads.VideoAdCallResponseContainerCacheManager;
import com.yahoo.mobile.client.android.yvideosdk.ads.YAdBreaksManager;
import com.yahoo.mobile.client.android.yvideosdk.ads.YVideoAdsUtil;
import com.yahoo.mobile.client.android.yvideosdk.analytics.YAdsComscoreLogger;
import com.yahoo.mobile.client.android.yvideosdk.callback.YAdEventListener;
import com.yahoo.mobile.client.android.yvideosdk.modules.VideoContainerModule;
import com.yahoo.mobile.client.android.yvideosdk.util.LiveMidrollAdsTimer;
import com.yahoo.mobile.client.share.c.h_2;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;

public class AdsController {
    private static final String TAG = "AdsController";

    /**
     * Error cause that initAds' onError does not treat as fatal; any other cause puts the
     * controller into its fatal error state.
     */
    private static final String SAPI_OK = "100";

    private VideoController videoController;

    /**
     * Package-private so AdsController_MembersInjector can assign it; set by inject() in the
     * public constructor or passed to the package-private one.
     */
    AdsDelegate adsDelegate;

    /**
     * Assigned the same way as adsDelegate; used to reject ads whose streaming URL is not valid.
     */
    YVideoAdsUtil videoAdsUtil;

    private Handler handler;
    private LiveMidrollAdsTimer liveMidrollAdsTimer;

    /**
     * Index of the ad break being played, or -1 when none; set by playAdBreakAtTime before the
     * mid-roll fetch so setCurrentAdBreakCompleted can later mark that break watched and reset it.
     */
    Integer currentlyPlayingAdBreak = -1;
    private YAdsComscoreLogger adsComscoreLogger;

    /**
     * Listeners told by onAdBreaksAvailable; registerAdEventListener keeps duplicates out.
     */
    final ArrayList<YAdEventListener> adEventListeners;

    /**
     * Runs the Dagger component with a VideoContainerModule to fill the injected fields; called
     * first in the public constructor so adsDelegate and videoAdsUtil are set before any other
     * step.
     */
    void inject() {
        YVideoSdk.getInstance().component()
                .plus(new VideoContainerModule())
                .inject(this);
    }

    public AdsController(VideoController videoViewController, YAdsComscoreLogger adsComscoreLogger) {
        inject();

        videoController = videoViewController;
        this.adsComscoreLogger = adsComscoreLogger;
        handler = new Handler();
        liveMidrollAdsTimer = new LiveMidrollAdsTimer(videoViewController, this, handler);
        adEventListeners = new ArrayList<>();
    }

    /**
     * Skips inject(), so every collaborator, including the timer that ends up in
     * liveMidrollAdsTimer, comes from the arguments.
     */
    AdsController(LiveMidrollAdsTimer liveMidrollAdsTimer,
                  VideoController videoViewController,
                  AdsDelegate adsDelegate,
                  YAdsComscoreLogger adsComscoreLogger,
                  YVideoAdsUtil videoAdsUtil,
                  ArrayList<YAdEventListener> adEventListeners) {
        videoController = videoViewController;
        handler = new Handler();
        this.liveMidrollAdsTimer = new LiveMidrollAdsTimer(videoViewController, this, handler);
        this.adsDelegate = adsDelegate;
        this.adsComscoreLogger = adsComscoreLogger;
        this.videoAdsUtil = videoAdsUtil;
        this.adEventListeners = adEventListeners;
        this.liveMidrollAdsTimer = liveMidrollAdsTimer;
    }

    @Deprecated
    public void initAds(SapiMediaItem mediaItem, VideoAdCallMetadata vastData) {
        adsDelegate.initAds(mediaItem, vastData);
        adsDelegate.checkForAds(mediaItem, vastData, new VideoWithAdsCallback() {
            @Override
            public void onSuccess(final SapiMediaItem mediaItem, final VideoAdCallResponseContainer videoAdCallResponseContainer) {
                if (videoController.getVideoInfo() == null
                        || !videoController.getVideoInfo().hasStreamingUrl()) {
                    return;
                }
                // updateAdInfo stores and starts the ads before the media item's metadata is
                // pushed to the controller.
                updateAdInfo(mediaItem, videoAdCallResponseContainer);
                videoController.updateVideoMetaData(mediaItem);
            }

            @Override
            public void onError(final String cause, final String message) {
                // A cause equal to SAPI_OK is ignored; any other, e.g. "404", is stored as the
                // fatal status code and the fatal flag is set.
                if (!SAPI_OK.equals(cause)) {
                    videoController.setFatalErrorStatusCode(cause);
                    videoController.setInFatalErrorState(true);
                }
            }
        });
    }

    private void updateAdInfo(final SapiMediaItem mediaItem, final VideoAdCallResponseContainer videoAdCallResponseContainer) {

        if (videoController.getVideoInfo() != null) {

            //currently we use Mock Ads so all ads coming through here are pre_roll
            VideoAdCallResponseContainer adsContainer = MockAdsFactory.getMockPreRollAds(videoAdCallResponseContainer);
            // Listeners learn of the ad breaks before onAdInfoReceived stores the response and
            // starts playback.
            onAdBreaksAvailable();
            onAdInfoReceived(mediaItem, adsContainer, "ad pre_roll");
        } else {
            // Without video info, only the instrumentation manager is told; no ad or stream is
            // started.
            videoController.getVideoInstrumentationManager().onVideoInfoNotAvailable();
        }
    }

    /**
     * Dereferences the video info, so it must be non-null; the video info is told first, then each
     * listener in registration order with the same YAdBreaksManager.
     */
    void onAdBreaksAvailable() {
        videoController.getVideoInfo().onAdBreaksAvailable();
        for (YAdEventListener listener : adEventListeners) {
            listener.onAdBreaksAvailable(videoController.getVideoInfo().getAdBreaksManager());
        }
    }

    /**
     * Advances the container with getNextAd, skipping ads whose URL videoAdsUtil rejects; e.g.
     * with remaining ads A (invalid) and B (valid), A is consumed and skipped and B's URL becomes
     * the stream. Returns false when ads aren't supported, there is no container, or the ads run
     * out; getVideoInfo() is dereferenced once isAdSupported passes.
     */
    public boolean playNextAd() {
        if (!videoController.isAdSupported()) {
            return false;
        }

        VideoAdCallResponseContainer videoAdCallResponseContainer  = videoController.getVideoInfo().getAdCallResponseContainer();

        if (videoAdCallResponseContainer != null) {
            VideoAdCallResponse advertisement;

            while (true) {
                advertisement = videoAdCallResponseContainer.getNextAd();
                if (advertisement == null) {
                    //end of Ads
                    return false;
                } else if (videoAdsUtil.adCallResponseHasValidStreamingURL(advertisement)) {
                    break;
                }
            }

            // Only a playable ad reaches here; the ad and 360 flags are set before the URL
            // switches to it.
            videoController.setIsAd(true);
            videoController.setIs360Ad(advertisement.is360());
            videoController.setCurrentStreamingURL(advertisement.getAdUrl().toString());

            return true;
        }

        return false;
    }

    /**
     * Play Current Advertisement, skipping ads without a valid streaming URL.
     *
     * @return true if an ad is set up to play, false otherwise.
     */
    public boolean playCurrentAd() {
        if (!videoController.isAdSupported()) {
            return false;
        }

        VideoAdCallResponseContainer videoAdCallResponseContainer  = videoController.getVideoInfo().getAdCallResponseContainer();

        if (videoAdCallResponseContainer != null) {
            VideoAdCallResponse advertisement;

            // Starts at the current ad and advances with getNextAd past invalid ads until a
            // playable ad is found or the ads run out.
            advertisement = videoAdCallResponseContainer.getCurrentAd();
            while (true) {
                if (advertisement == null) {
                    //end of Ads
                    return false;
                } else if (videoAdsUtil.adCallResponseHasValidStreamingURL(advertisement)) {
                    break;
                }
                advertisement = videoAdCallResponseContainer.getNextAd();
            }

            // Same setup as playNextAd, but the starting ad is the current one rather than the
            // next.
            videoController.setIsAd(true);
            videoController.setIs360Ad(advertisement.is360());
            videoController.setCurrentStreamingURL(advertisement.getAdUrl().toString());

            return true;
        }

        return false;
    }


    /**
     * An interrupted ad break is reported to the playback event listener as an interrupted play.
     */
    public void onAdBreakInterrupted() {
        videoController.getPlaybackEventListener().onPlayInterrupted();
    }

    @Deprecated
    public void onAdBreakCompleted(SapiMediaItem videoMediaItem, String streamUrl) {
        setCurrentAdBreakCompleted();
        if (videoMediaItem != null) {
            YPlaybackTracker yPlaybackTracker = YPlaybackTracker.getInstance();
            String videoId = yPlaybackTracker.resolveIdentifierForNumWatched(videoMediaItem);
            yPlaybackTracker.resolveIdentifierForSecondsWatched(videoMediaItem);

            yPlaybackTracker.reportNumVideosWatched(videoId, 1);
        }
        videoController.clearAd();
        videoController.setCurrentStreamingURL(streamUrl);
    }

    /**
     * On a failed ad, tries the next valid ad; only when none is left does it clear the ad and
     * return to the content URL. The null check comes first because that fallback reads the video
     * info's streaming URL.
     */
    public void handleAdPlaybackError() {
        Log.b(TAG, "fatal error on ad - moving on.");
        if (videoController.getVideoInfo() == null || playNextAd()) {
            return;
        }

        videoController.clearAd();
        videoController.setCurrentStreamingURL(videoController.getVideoInfo().getStreamingUrl());
    }

    public void setCurrentAdBreakCompleted() {
        // Only a real break index (>= 0) is marked completed and reset to -1, so repeat calls mark
        // nothing twice; the ad-stream flag is cleared on every call.
        if (videoController.getVideoInfo() != null && currentlyPlayingAdBreak >= 0) {
            videoController.getVideoInfo().onAdBreakCompleted(currentlyPlayingAdBreak);
            currentlyPlayingAdBreak = -1;
        }
        videoController.setIsCurrentStreamAnAd(false);
    }

    @Deprecated
    void onAdInfoReceived(SapiMediaItem mediaItem, VideoAdCallResponseContainer videoAdCallResponseContainer, String adType) {
        if (videoController.getVideoInfo() == null) {
            return;
        }
        // A response for another media item is dropped: when the video info has a uuid that
        // differs from the item's id, nothing is stored or started.
        if (mediaItem != null) {
            if (videoController.getVideoInfo() != null &&
                    videoController.getVideoInfo().getUuid() != null &&
                            !videoController.getVideoInfo().getUuid().equals(mediaItem.getMediaItemIdentifier().getId())) {
                return;
            }
        }

        if (videoAdCallResponseContainer != null && videoAdCallResponseContainer.hasAds()) {
            //only play pre-roll if the initial position is not > 0
            boolean isInitialPositionSet = videoController.getSavedStateInitialSeekPosition() > 0 || videoController.getSeekToTimeFromError() > 0;
            // Example: a saved seek position of 15000 nulls a pre_roll container, marks the break
            // done and resets the watched reporter, so content starts directly; mid_roll
            // containers are kept whatever the position.
            if ("ad pre_roll".equals(adType) && isInitialPositionSet) {
                videoAdCallResponseContainer = null;
                setCurrentAdBreakCompleted();
                adsComscoreLogger.resetVideoWatchedReporter();
            }
        } else {
            // No container or no ads: the same reset as a skipped pre-roll, so startUuidStream
            // falls through to the content stream.
            videoAdCallResponseContainer = null;
            setCurrentAdBreakCompleted();
            adsComscoreLogger.resetVideoWatchedReporter();
        }

        // The container, possibly nulled above, is stored before startUuidStream runs, since
        // playNextAd reads it back from the video info.
        videoController.getVideoInfo().setUuidVideoResponse(mediaItem, videoAdCallResponseContainer, adType);
        h_2.a(new Runnable() {
            @Override
            public void run() {
                startUuidStream();
            }
        });
    }

    private void startUuidStream() {
        // start playing ads.  If no ad to play, start playing regular video.
        if (playNextAd()) {
            return;
        }

        videoController.startUuidStream();
    }

    /**
     * Fetches and plays the unwatched ad break covering startTime, only for SapiMediaItem media
     * and only while no ad is playing.
     */
    public void playAdBreakAtTime(int startTime) {
        YAdBreaksManager manager = null;
        if (videoController.getVideoInfo() != null && videoController.getVideoInfo().getMediaItem() instanceof SapiMediaItem) {
            manager = videoController.getVideoInfo().getAdBreaksManager();
        }

        if (manager != null && !videoController.isCurrentStreamAnAd()) {
            Integer adBreakToPlay = manager.getAdBreakAtTime(startTime);
            if (adBreakToPlay != null && !manager.hasWatchedAdBreak(adBreakToPlay)) {
                // Recorded before the asynchronous fetch so a later completion marks this break;
                // startTime is also saved through setSeekToTimeFromAd.
                currentlyPlayingAdBreak = adBreakToPlay;
                videoController.setSeekToTimeFromAd(startTime);
                Log.e(TAG, "playAdBreakAtTime mSeekToTimeFromAd=" + startTime);
                VideoAdCallMetadata vastData = videoController.getVideoAdCallMetadata();
                adsDelegate.getMidRollAd(
                        (SapiMediaItem) videoController.getVideoInfo().getMediaItem(),
                        manager.getAdBreakPositionAtTime(adBreakToPlay), vastData,
                        new VideoWithAdsCallback() {
                    @Override
                    public void onSuccess(SapiMediaItem mediaItem, VideoAdCallResponseContainer videoAdCallResponseContainer) {
                        // A mid_roll response bypasses the pre-roll position check in
                        // onAdInfoReceived; play is called after it is stored.
                        onAdInfoReceived(mediaItem, videoAdCallResponseContainer, "ad mid_roll");
                        videoController.play();
                    }

                    @Override
                    public void onError(final String cause, final String message) {
                        // currently we are only using Mock Ads, this should never happen
                        Log.b(TAG, "playAdBreakAtTime -> getMidRollAd -> onVideoApiError - This should never be called.  message: " + message);
                    }
                });
            }
        }
    }

    /**
     * Fetches the midroll ads for an ad break as soon as its metadata is available and caches them
     * until the ad break is reached.
     *
     * @param adBreak the adBreak that just was fetched and notified via callback
     */
    public void onAdBreakMetadataAvailable(a_2 adBreak) {
        // Prefetch only, so instantPlay is false and the response is cached; nothing is fetched
        // when adBreak.a() returns false or an ad is already playing.
        if (!adBreak.a() || videoController.isCurrentStreamAnAd()) {
            return;
        }
        fetchMidrollAds(adBreak, false);
    }

    /**
     * This callback is invoked when the already inserted midroll is about to be played.
     * @param adBreak the midroll ad break being played in the player at the timestamp
     */
    public void onAdBreak(a_2 adBreak) {
        if (!adBreak.a()) {
            return;
        }
        // Start the timer immediately before any ad fetches takes place, including cache fetches
        startTimer(adBreak.a);

        // Use the response cached for this adBreak, otherwise fetch and play it right away
        VideoAdCallResponseContainer videoAdCallResponseContainer = VideoAdCallResponseContainerCacheManager
                .getVideoAdCallResponseContainerWithAdBreak(adBreak);
        if (videoAdCallResponseContainer != null) {
            Log.b(TAG, String.format("onAdBreak -> found cache entry for adBreak with label: %s, adId: %s", adBreak.e, adBreak.d));
            // The entry is removed before playing so a cached response is used once.
            VideoAdCallResponseContainerCacheManager.removeCacheEntry(adBreak);
            playAd(videoAdCallResponseContainer);
        } else {
            fetchMidrollAds(adBreak, true);
        }
    }

    /**
     * Needs non-null video info; starts the ads first, then fires a NO_AD beacon to each URL
     * returned by getNoAdKeys.
     */
    private void playAd(VideoAdCallResponseContainer videoAdCallResponseContainer) {
        onAdInfoReceived((SapiMediaItem) videoController.getVideoInfo().getMediaItem(), videoAdCallResponseContainer, "ad mid_roll");
        videoController.play();

        for (String noAdTrackingUrl : videoAdCallResponseContainer.getNoAdKeys()) {
            VideoAdsSDK.fireBeacon(Constants.VastXMLElements.NO_AD.getCode(), noAdTrackingUrl);
        }
    }

    /**
     * startTime is multiplied by 1000 before setTimeout; e.g. 30 becomes 30000.
     */
    private void startTimer(final Long startTime) {
        liveMidrollAdsTimer.setTimeout(startTime.intValue() * 1000);
        liveMidrollAdsTimer.start();
    }

    /**
     * instantPlay true plays the response as soon as it arrives, as onAdBreak needs when no cache
     * entry exists; false stores it in the cache keyed by adBreak for onAdBreak to pick up.
     */
    private void fetchMidrollAds(final a_2 adBreak, final boolean instantPlay) {
        VideoAdCallMetadata videoAdCallMetadata = videoController.getVideoAdCallMetadata();
        adsDelegate.cueLiveMidRollVideoAd(
                (SapiMediaItem) videoController.getVideoInfo().getMediaItem(),
                new VideoWithAdsCallback() {
            @Override
            public void onSuccess(SapiMediaItem mediaItem, VideoAdCallResponseContainer videoAdCallResponseContainer) {
                //play the ads
                if (instantPlay) {
                    Log.b(TAG, String.format("fetchMidrollAds -> onSuccess, instant play for adBreak with label: %s, adId: %s", adBreak.e, adBreak.d));
                    playAd(videoAdCallResponseContainer);
                } else {
                    Log.b(TAG, String.format("fetchMidrollAds -> onSuccess, updating AdCallResponseContainerCache for adBreak with label: %s, adId: %s", adBreak.e, adBreak.d));
                    VideoAdCallResponseContainerCacheManager.updateAdCallResponseContainerCache(adBreak, videoAdCallResponseContainer);
                }
            }

            @Override
            public void onError(String cause, String message) {
                // no errors expected for mock ads
                Log.b(TAG, String.format("fetchMidrollAds -> onError -> This should never be called.  message: %s", message));
                // A failed fetch cancels the timer that onAdBreak started.
                liveMidrollAdsTimer.cancel();
            }
        }, videoAdCallMetadata, adBreak.e, adBreak.a.intValue(), adBreak.d, adBreak.b);
    }

    /**
     * Destroys the delegate first, then cancels the mid-roll timer.
     */
    public void release() {
        cancelNetworkRequest();
        liveMidrollAdsTimer.cancel();
    }

    void cancelNetworkRequest() {
        adsDelegate.destroy();
    }

    public void registerAdEventListener(YAdEventListener listener)    {
        // contains uses equals, so a listener already registered is not added twice.
        if (!adEventListeners.contains(listener))   {
            adEventListeners.add(listener);
        }
    }

    public void unregisterAdEventListener(YAdEventListener listener)   {
        // Removes the listener if present; otherwise the list is unchanged.
        adEventListeners.remove(listener);
    }
}
