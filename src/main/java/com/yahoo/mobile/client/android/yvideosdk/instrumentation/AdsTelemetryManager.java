/*
 * Turns player telemetry events into ad analytics calls and sends them through a SnoopyManager.
 * onEvent refreshes the shared commonParamBuilder with the event's session ids and playlist
 * position, drops events it cannot use, and then either hands the event to the ad mediator and
 * delegate helpers or queues it. AdBreakEvents are not logged when they arrive; they wait in
 * telemetryEventList until a pause, error, volume, progress, ad start or ad error event drains the
 * list. The setters for session ids, play request, autoplay and play time hold state that later
 * events read, so callers must set them before the events that depend on them.
 */
package com.yahoo.mobile.client.android.yvideosdk.instrumentation;

import androidx.compose.foundation.SynchronizedLists;

import com.dratemex.mobile.client.android.analytics.PlayerSession;
import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdBreakEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdPlayTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdRequestTimeOutEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdResolutionTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdSourceSubmittedInfoTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem;
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.IMASapiBreakDelegateExtensionsKt;
import com.yahoo.mobile.client.android.VideoAnalyticsConfig;
import com.yahoo.mobile.client.android.SapiBreakItemExtensionsKt;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;

import logging.CastLogger;

/** Responsible for taking telemetry events related to video ads, and uploading them via Snoopy. */
public class AdsTelemetryManager implements TelemetryListener, VideoAndPlayerSessionIdListener {
    private static final String TAG = "AdsTelemetryManager";
    public static final String ERR_CODE_EXCEPTION_TELEMETRY = "904";

    /**
     * One static generator shared by all instances; it supplies the RANDOM param once for each
     * instance, when that instance builds its common params.
     */
    private static final SecureRandom M_RANDOM = new SecureRandom();

    private Boolean adPlaybackError = false;
    /**
     * Queued AdBreakEvents waiting for the next flush; each add and drain locks on the list itself
     * so the queue is never changed partway through a drain.
     */
    List<AdBreakEvent> telemetryEventList = SynchronizedLists.d();

    private SnoopyManager snoopyManager;
    private final VideoAnalyticsConfig oathVideoAnalyticsConfig;
    /**
     * Shared params that every logged beacon and warning starts from; onEvent overwrites its
     * session and playlist entries on each event.
     */
    private SnoopyManager.ParamBuilder commonParamBuilder;
    private boolean playWasUserRequested = false;
    private boolean isAutoplayActive;
    /**
     * -1 is a sentinel for "not set", which makes latency math fall back to the video session's
     * request time.
     */
    private long timePlayCalledMs = -1;
    // set if the PlayerSession/VideoSession ids change.
    private String newVideoSessionId;
    private String newPlayerSessionId;

    /**
     * snoopyManager has to be assigned before createNewCommonBuilder runs, because that method
     * reads the space id and provider config through it.
     */
    public AdsTelemetryManager(
            final VideoAnalyticsConfig config) {
        snoopyManager = new SnoopyManager(config, YVideoSdk.getInstance().getBackgroundHandler());
        this.oathVideoAnalyticsConfig = config;
        createNewCommonBuilder();
    }

    /**
     * Builds the shared params once for this instance: fixed player fields, one random value, the
     * space id, and OM and PAL from the media item provider config; the session ids are only added
     * later, by onEvent.
     */
    private void createNewCommonBuilder() {
        commonParamBuilder = SnoopyManager.ParamBuilder.newInstance();

        commonParamBuilder.withParam(SnoopyManager.Params.CLOSED_CAPTION_AVAILABLE, false);
        commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_TYPE, "vsdk-android");
        commonParamBuilder.withParam(SnoopyManager.Params.EVENT_TAG_KEY, "V");
        commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_VERSION,
                "9.2.0");
        commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_RENDERER_TYPE, "exoplayer2");
        commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_LOCATION, "app");

        commonParamBuilder.withParam(SnoopyManager.Params.RANDOM,
                M_RANDOM.nextInt(Integer.MAX_VALUE));
        commonParamBuilder.withParam(SnoopyManager.Params.SPACE_ID, snoopyManager.getSpaceId());

        commonParamBuilder.withParam(SnoopyManager.Params.OM,
                getSapiMediaItemProviderConfig().getOm());
        commonParamBuilder.withParam(SnoopyManager.Params.PAL,
                getSapiMediaItemProviderConfig().getPal());
    }

    /**
     * Returns the base time for ad latency: the explicitly set play time, or the session's request
     * time while timePlayCalledMs is still -1.
     */
    private long getPlayCalledTimeOrVideoRequestedTime(VideoSession videoSession) {
        if (timePlayCalledMs != -1) {
            return timePlayCalledMs;
        }

        return videoSession.getRequestTimeMs();
    }

    /**
     * Drains the queue in arrival order, logging each AdBreakEvent with the params as they are at
     * flush time, so a queued event carries the session ids of the event that triggered the flush,
     * not those current when it was queued.
     */
    private void processPendingBeaconEvents() {
        synchronized (telemetryEventList) {
            for (Iterator<AdBreakEvent> iterator = telemetryEventList.iterator();
                 iterator.hasNext(); ) {
                AdBreakEvent telemetryEvent = iterator.next();
                final SnoopyManager.ParamBuilder paramBuilder = getCopyOfCurrentParams();
                snoopyManager.logAdBreakBeaconEvent(telemetryEvent, paramBuilder, false);
                // Removing through the iterator while holding the lock empties the list one entry
                // at a time without a ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    /**
     * Handles every event inside one try block, so an exception thrown by any case, including the
     * IllegalStateExceptions below, is logged as a 904 warning and never reaches the caller.
     */
    @Override
    public void onEvent(TelemetryEvent telemetryEvent) {
        try {
            PlayerSession playerSession = telemetryEvent.getPlayerSession();
            VideoSession videoSession = telemetryEvent.getVideoSession();

            // When new session ids were provided, apply them to the event's sessions.
            if (newVideoSessionId != null && newPlayerSessionId != null) {
                videoSession.setVideoSessionId(newVideoSessionId);
                playerSession.setPlayerSessionId(newPlayerSessionId);
            }

            // These params are updated before any early return below, so an event that is dropped
            // still changes the params used by later beacons.
            commonParamBuilder.withParam(SnoopyManager.Params.VIDEO_SESSION,
                    videoSession.getVideoSessionId());
            commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_SESSION,
                    playerSession.getPlayerSessionId());
            commonParamBuilder.withParam(SnoopyManager.Params.CONTINUOUS_PLAY_COUNT,
                    telemetryEvent.getCurrentPlaylistPosition());

            TelemetryEventType telemetryEventType =
                    TelemetryEventType.fromString(telemetryEvent.type());
            AdsDelegate adsDelegate = null;
            SapiBreakItem breakItem = null;
            boolean isPlayingAd = telemetryEvent.isPlayingAd();

            // adsDelegate is only assigned in this branch, so an event that is not a
            // TelemetryEventWithMediaItem always ends at the null delegate check and is ignored.
            if (telemetryEvent instanceof TelemetryEventWithMediaItem) {
                if (((TelemetryEventWithMediaItem) telemetryEvent).getMediaItem() == null) {
                    return;
                }
                TelemetryEventWithMediaItem telemetryEventWithMediaItem
                        = ((TelemetryEventWithMediaItem) telemetryEvent);
                telemetryEventWithMediaItem.oathVideoAnalyticsConfigAppName =
                        oathVideoAnalyticsConfig.getAppName();
                // The media item is cast without a check; a different MediaItem type throws here
                // and is handled by the catch block.
                SapiMediaItem sapiMediaItem =
                        (SapiMediaItem) telemetryEventWithMediaItem.getMediaItem();
                // breakItem stays null when the event has no break item or it is not a
                // SapiBreakItem; later cases still pass it to getOrCreateAdEventMediator.
                if (telemetryEventWithMediaItem.getBreakItem() instanceof SapiBreakItem) {
                    breakItem = (SapiBreakItem) telemetryEventWithMediaItem.getBreakItem();
                }
                adsDelegate = sapiMediaItem.getAdsDelegate();
            }
            // Type strings that fromString cannot map give null, and those events are dropped.
            if (telemetryEventType == null) {
                return;
            }
            if (adsDelegate == null) {
                return;
            }

            telemetryEvent.type();

            switch (telemetryEventType) {
                // A pause only flushes queued ad break beacons.
                case PAUSE_REQUESTED: {
                    processPendingBeaconEvents();
                    break;
                }
                case VIDEO_ERROR: {
                    VideoErrorEvent videoErrorEvent = (VideoErrorEvent) telemetryEvent;
                    adPlaybackError = false;
                    // The mediator is only told about the error while an ad is playing; queued
                    // beacons are flushed in either case.
                    if (isPlayingAd) {
                        if (!(adsDelegate instanceof SapiAdsDelegate)) {
                            throw new IllegalStateException("Cannot process adsDelegate: "
                                    + adsDelegate);
                        }
                        SapiBreakItemExtensionsKt.getOrCreateAdEventMediator(
                                breakItem).onVideoError(videoErrorEvent,
                                (SapiAdsDelegate) adsDelegate);
                    }
                    processPendingBeaconEvents();
                    break;
                }
                case VOLUME_CHANGE: {
                    VolumeChangedEvent volumeChangedEvent = (VolumeChangedEvent) telemetryEvent;
                    volumeChangedEvent.getVolumeEnd();
                    // Volume changes reach the ads delegate only during ad playback.
                    if (isPlayingAd) {
                        if (!(adsDelegate instanceof SapiAdsDelegate)) {
                            throw new IllegalStateException("Cannot process adsDelegate: "
                                    + adsDelegate);
                        }
                        IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(
                                (SapiAdsDelegate) adsDelegate,
                                volumeChangedEvent);

                    }
                    processPendingBeaconEvents();
                    break;
                }
                case VIDEO_PROGRESS: {
                    VideoProgressEvent videoProgressEvent =
                            (VideoProgressEvent) telemetryEvent;
                    // Progress is forwarded only during an ad, but every progress event still
                    // flushes the queue, so queued beacons go out on the next tick.
                    if (isPlayingAd) {
                        if (!(adsDelegate instanceof SapiAdsDelegate)) {
                            throw new IllegalStateException("Cannot process adsDelegate: "
                                    + adsDelegate);
                        }
                        IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(
                                (SapiAdsDelegate) adsDelegate,
                                videoProgressEvent);
                    }
                    processPendingBeaconEvents();
                    break;
                }
                // Queued here instead of being logged, so that the ad break beacon is sent with
                // whatever params are current at the next flush.
                case AD_BREAK_EVENT: {
                    synchronized (telemetryEventList) {
                        telemetryEventList.add((AdBreakEvent) telemetryEvent);
                    }
                    break;
                }
                case AD_START_EVENT: {
                    // Exactly one of the two latencies is measured and the other is -1; for
                    // example, with play called at 1000 ms and the ad starting at 1800 ms, a user
                    // click gives UCL 800 and APL -1.
                    AdStartEvent adStartEvent = (AdStartEvent) telemetryEvent;
                    Long adAutoPlayLatency = getAdAutoPlayLatency(videoSession,
                            adStartEvent);
                    Long adUserClickLatency = getAdUserClickLatency(
                            videoSession, adStartEvent);
                    // Both latencies are stored in the break item's custom info under the Snoopy
                    // param keys, where later beacons for that break can read them.
                    if (breakItem != null) {
                        breakItem.getCustomInfo().put(SnoopyManager.Params.AD_APL.key,
                                adAutoPlayLatency.toString());
                        breakItem.getCustomInfo().put(SnoopyManager.Params.AD_UCL.key,
                                adUserClickLatency.toString());
                    }
                    // onAdStart runs only while the session is in AD_START_SENDING; the
                    // !isPlayingAd test in the guard below can never be true here, so only a
                    // non-Sapi delegate throws.
                    if (telemetryEvent.isPlayingAd()
                            && videoSession.getAdStartState() ==
                            VideoSession.AdStartState.AD_START_SENDING) {
                        if (!(adsDelegate instanceof SapiAdsDelegate)
                                || !isPlayingAd) {
                            throw new IllegalStateException("Cannot process adsDelegate: "
                                    + adsDelegate);
                        }
                        SapiBreakItemExtensionsKt
                                .getOrCreateAdEventMediator(breakItem)
                                .onAdStart(adStartEvent,
                                        (SapiAdsDelegate) adsDelegate);
                    }
                    processPendingBeaconEvents();
                    break;
                }
                // Unlike the cases before it, this one and the next three do not flush the queue.
                case AD_MORE_INFO_TAP_EVENT: {
                    AdMoreInfoButtonTapEvent adMoreInfoButtonTapEvent
                            = (AdMoreInfoButtonTapEvent) telemetryEvent;
                    if (!(adsDelegate instanceof SapiAdsDelegate)) {
                        throw new IllegalStateException("Cannot process adsDelegate: "
                                + adsDelegate);
                    }
                    IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(
                            (SapiAdsDelegate) adsDelegate,
                            adMoreInfoButtonTapEvent);
                    break;
                }
                case AD_RESOLUTION_EVENT: {
                    AdResolutionTelemetryEvent resolutionEvent
                            = (AdResolutionTelemetryEvent) telemetryEvent;
                    if (!(adsDelegate instanceof SapiAdsDelegate)) {
                        throw new IllegalStateException("Cannot process adsDelegate: "
                                + adsDelegate);
                    }
                    IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(
                            (SapiAdsDelegate) adsDelegate,
                            resolutionEvent);
                    break;
                }
                case AD_REQUEST_TIME_OUT_EVENT:
                    AdRequestTimeOutEvent adRequestTimeOutEvent
                            = (AdRequestTimeOutEvent) telemetryEvent;
                    if (!(adsDelegate instanceof SapiAdsDelegate)) {
                        throw new IllegalStateException("Cannot process adsDelegate: "
                                + adsDelegate);
                    }
                    IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(
                            (SapiAdsDelegate) adsDelegate,
                            adRequestTimeOutEvent);
                    break;
                // Unlike most cases, a delegate that is not a SapiAdsDelegate is
                // skipped quietly here instead of throwing.
                case AD_ERROR_EVENT: {
                    // The cast still runs first, so an event of another class that reports this
                    // type fails here and ends in the catch block.
                    AdErrorTelemetryEvent adErrorTelemetryEvent = (AdErrorTelemetryEvent) telemetryEvent;
                    if (adsDelegate instanceof SapiAdsDelegate) {
                        SapiBreakItemExtensionsKt
                                .getOrCreateAdEventMediator(breakItem)
                                .onAdError(adErrorTelemetryEvent,
                                        (SapiAdsDelegate) adsDelegate);
                    }
                    processPendingBeaconEvents();
                    break;
                }
                // Completion goes through the mediator and does not flush queued beacons.
                case AD_COMPLETE_EVENT: {
                    AdCompleteTelemetryEvent adCompleteEvent =
                            (AdCompleteTelemetryEvent) telemetryEvent;
                    if (!(adsDelegate instanceof SapiAdsDelegate)) {
                        throw new IllegalStateException("Cannot process adsDelegate: "
                                + adsDelegate);
                    }

                    SapiBreakItemExtensionsKt
                            .getOrCreateAdEventMediator(breakItem)
                            .onAdComplete(adCompleteEvent,
                                    (SapiAdsDelegate) adsDelegate);
                    break;
                }
                case VIDEO_INCOMPLETE_WITH_BREAK_ITEM: {
                    VideoIncompleteWithBreakItemEvent adInterruptionEvent
                            = (VideoIncompleteWithBreakItemEvent) telemetryEvent;
                    // Throws when no ad is playing as well, which sends the event to the catch
                    // block as a 904 warning.
                    if (!(adsDelegate instanceof SapiAdsDelegate)
                            || !isPlayingAd) {
                        throw new IllegalStateException("Cannot process adsDelegate: "
                                + adsDelegate);
                    }
                    SapiBreakItemExtensionsKt
                            .getOrCreateAdEventMediator(breakItem)
                            .onVideoIncomplete(adInterruptionEvent,
                                    (SapiAdsDelegate) adsDelegate);
                    break;
                }
                case NO_AD_FOUND_EVENT:
                    HadAdOpportunityYetNoAdFoundTelemetryEvent noAdFoundEvent
                            = (HadAdOpportunityYetNoAdFoundTelemetryEvent) telemetryEvent;
                    if (!(adsDelegate instanceof SapiAdsDelegate)) {
                        throw new IllegalStateException("Cannot process adsDelegate: "
                                + adsDelegate);
                    }
                    SapiBreakItemExtensionsKt
                            .getOrCreateAdEventMediator(breakItem)
                            .onNoAdFound(noAdFoundEvent,
                                    (SapiAdsDelegate) adsDelegate);

                    break;
                case AD_PLAY_EVENT:
                    AdPlayTelemetryEvent playInitiatedEvent
                            = (AdPlayTelemetryEvent) telemetryEvent;
                    if (!(adsDelegate instanceof SapiAdsDelegate)) {
                        throw new IllegalStateException("Cannot process adsDelegate: "
                                + adsDelegate);
                    }

                    IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(
                            (SapiAdsDelegate) adsDelegate,
                            playInitiatedEvent);
                    break;

                // Like AD_ERROR_EVENT, a delegate that is not a SapiAdsDelegate is skipped quietly
                // here.
                case AD_STAGE_REACHED_TB:
                    AdSourceSubmittedInfoTelemetryEvent event
                            = (AdSourceSubmittedInfoTelemetryEvent) telemetryEvent;
                    if (adsDelegate instanceof SapiAdsDelegate) {
                        IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(
                                (SapiAdsDelegate) adsDelegate,
                                event);
                    }
                    break;
            }
        } catch (Exception e) {
            // The warning uses the current common params, so it carries the session ids set by
            // this event if the failure came after that step.
            final SnoopyManager.ParamBuilder paramBuilder =
                    getCopyOfCurrentParams();
            snoopyManager.logWarn(paramBuilder, ERR_CODE_EXCEPTION_TELEMETRY, e.getMessage());
            CastLogger.instance.logError(TAG, "Exception processing telemetry event" + telemetryEvent, e);
        }
    }

    /**
     * Checks in a fixed order: an explicit user request wins, then an active autoplay flag means
     * not user clicked, and only if neither is set does the session's own autoplay state decide.
     */
    public boolean wasUserClicked(VideoSession videoSession) {
        // If a user requested play directly, then play was user generated.
        if (playWasUserRequested) {
            return playWasUserRequested;
            // If the autoplay flag is set to active, play was not user generated.
        } else if (isAutoplayActive) {
            return !isAutoplayActive;
        }
        // Otherwise fall back to the session's autoplay state.
        return !videoSession.isAutoplay();
    }

    /**
     * Only measured for autoplay; for example, an ad starting at 5200 ms with play time 5000 ms
     * gives 200.
     */
    private Long getAdAutoPlayLatency(VideoSession videoSession, AdStartEvent adStartEvent) {
        Long adAutoPlayLatency;
        // Not user clicked Autoplay
        if (!wasUserClicked(videoSession)) {
            adAutoPlayLatency = adStartEvent.getStartTimeMs()
                    - getPlayCalledTimeOrVideoRequestedTime(videoSession);
        } else {
            adAutoPlayLatency = -1L;
        }
        return adAutoPlayLatency;
    }

    /**
     * The mirror of getAdAutoPlayLatency: it is measured only when wasUserClicked is true, using
     * the same base time.
     */
    private Long getAdUserClickLatency(VideoSession videoSession, AdStartEvent adStartEvent) {
        Long adUserClickLatency;
        // User clicked
        if (wasUserClicked(videoSession)) {
            adUserClickLatency = adStartEvent.getStartTimeMs()
                    - getPlayCalledTimeOrVideoRequestedTime(videoSession);
        } else {
            adUserClickLatency = -1L;
        }
        return adUserClickLatency;
    }

    /**
     * Each logging call gets its own builder made from the common params instead of being handed
     * commonParamBuilder itself.
     */
    private SnoopyManager.ParamBuilder getCopyOfCurrentParams() {
        return SnoopyManager.ParamBuilder.newInstance(commonParamBuilder);
    }

    private SapiMediaItemProviderConfig getSapiMediaItemProviderConfig() {
        return snoopyManager.getSapiMediaItemProviderConfig();
    }

    /**
     * Stored but not applied until the video session id has also arrived; see onEvent.
     */
    @Override
    public void onPlayerSessionIdAvailable(String playerSessionId) {
        this.newPlayerSessionId = playerSessionId;
    }

    /**
     * When true, this overrides both autoplay flags in wasUserClicked.
     */
    public void onUserRequestedPlay(boolean playWasUserRequested) {
        this.playWasUserRequested = playWasUserRequested;
    }

    @Override
    public void onVideoSessionIdAvailable(String videoSessionId) {
        this.newVideoSessionId = videoSessionId;
    }

    public void setIsAutoPlayActive(boolean isAutoPlayActive) {
        this.isAutoplayActive = isAutoPlayActive;
    }

    /**
     * Passing -1 restores the fallback to the video session's request time.
     */
    public void timePlayCalledMs(long timePlayCalledMs) {
        this.timePlayCalledMs = timePlayCalledMs;
    }
}
