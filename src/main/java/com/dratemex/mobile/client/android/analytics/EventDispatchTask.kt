/*
 * Runs one of several deferred player and analytics jobs as a SafeRunnable: the integer task type
 * picks the branch in safeRun, and the untyped target and payload are cast there to whatever that
 * branch needs. Branches decorate or publish telemetry events, check that playback has started,
 * run a repository update and detach its layout debouncer, hand media items to a listener, route
 * live annotation JSON, refresh cookies, or, for any other type, send a BATS event as a direct
 * analytics log. Publishing goes through publishTelemetryEquivalent, which writes current player
 * state onto the event before handing it on.
 */
package com.dratemex.mobile.client.android.analytics

import android.view.View


import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.analytics.events.player.PlaybackNotStartedAfterThresholdEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationErrorEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.listeners.PlayerTelemetryListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackAnalyticsScheduler
import com.dratemex.mobile.client.android.player.ui.behaviors.RepositoryUpdateTask
import com.dratemex.mobile.client.android.player.ui.widget.LayoutChangeDebouncer
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.CallbackListener
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview.WebPostMessageBridge
import com.dratemex.mobile.client.android.videoconfig.CookieHeaderProvider
import com.yahoo.data.bcookieprovider.CookieEntry
import com.yahoo.mobile.client.android.VideoAnalyticsConfig
import com.yahoo.mobile.client.android.yvideosdk.analytics.AnalyticsEventDispatcher
import com.yahoo.mobile.client.android.yvideosdk.analytics.OathAnalyticsLogDirectPayload

/**
 * Nothing checks target and payload when the task is built, so a pair that does not match taskType
 * only fails with a ClassCastException when safeRun casts it.
 */
class EventDispatchTask(private val taskType: Int, private val target: Any?, private val payload: Any?) : SafeRunnable(0) {
    /**
     * The codes are private, so callers outside the class pass the raw integers. Any value not
     * listed here, for example 7 or -1, falls through to the BATS branch in safeRun.
     */
    companion object {
        private const val DECORATE_TELEMETRY_EVENT = 0
        private const val CHECK_PLAYBACK_HAS_BEGUN = 1
        private const val PUBLISH_TELEMETRY_EVENT = 2
        private const val REPOSITORY_UPDATE_TASK = 3
        private const val HANDLE_LIST_AVAILABLE = 4
        private const val HANDLE_LIVE_STREAM_ANNOTATION_CALLBACK = 5
        private const val REFRESH_COOKIES = 6
    }

    /**
     * Same as the primary constructor with the payload given first; the flag only tells the overloads apart.
     */
    constructor(payload: Any?, taskType: Int, target: Any?, payloadFirst: Boolean) : this(taskType, target, payload)

    /**
     * checks to make sure playback has begun.
     */
    constructor(
        vdmsPlayerImpl: VDMSPlayerImpl,
        playbackEventListener: PlaybackAnalyticsScheduler
    ) : this(CHECK_PLAYBACK_HAS_BEGUN, playbackEventListener, vdmsPlayerImpl)

    /**
     * Each branch reads only target and payload; the task keeps no state between runs, so the same
     * instance does the same work each time it is run.
     */
    override fun safeRun() {
        when (taskType) {
            DECORATE_TELEMETRY_EVENT -> {
                (target as TelemetryEventDecorator).handleEvent(payload as TelemetryEvent)
            }
            // Target is the scheduler and payload the player, matching the order used by the
            // two-argument constructor.
            CHECK_PLAYBACK_HAS_BEGUN -> {
                val player = payload as VDMSPlayerImpl
                // If the player has not begun playback, it posts a not-started event, sets
                // analyticsSuppressed and removes the pending analyticsRunnable from the
                // scheduler's handler, so that runnable does not fire after this check. If
                // playback has begun, the branch does nothing.
                if (!player.playbackHasBegun) {
                    val scheduler = target as PlaybackAnalyticsScheduler
                    scheduler.player.postTelemetryEvent(PlaybackNotStartedAfterThresholdEvent())
                    scheduler.analyticsSuppressed = true
                    scheduler.handler
                        .removeCallbacks(scheduler.analyticsRunnable)
                }
            }
            // The event is not published directly; publishTelemetryEquivalent first fills in its
            // ad, position and paused fields.
            PUBLISH_TELEMETRY_EVENT -> {
                val telemetryEvent = payload as TelemetryEvent
                val listener = target as PlayerTelemetryListener
                publishTelemetryEquivalent(telemetryEvent, listener)
            }
            REPOSITORY_UPDATE_TASK -> {
                val repositoryUpdateTask = payload as RepositoryUpdateTask
                // The update runs before the debouncer is detached. The same debouncer is removed
                // as both the global-layout and the scroll-changed listener of its anchor view, so
                // it gets no further callbacks after this update.
                repositoryUpdateTask.run()
                val task = target as LayoutChangeDebouncer
                val observerUpdateView = task.anchorView
                observerUpdateView.viewTreeObserver.removeOnGlobalLayoutListener(task)
                observerUpdateView.viewTreeObserver.removeOnScrollChangedListener(task)
            }
            HANDLE_LIST_AVAILABLE -> {
                val callListener = payload as CallbackListener<*>
                // This generic cast is unchecked, so list elements of the wrong type are not
                // caught here; they fail later, where the listener reads them.
                val mediaItems =
                    target as List<MediaItem<*, *, *, *, *, *>>
                callListener.mMediaItemResponseListener.onMediaItemsAvailable(mediaItems)
            }
            HANDLE_LIVE_STREAM_ANNOTATION_CALLBACK -> {
                // Target is the web message bridge and payload is the annotation JSON as a
                // nullable String.
                val error: WebPostMessageBridge = target as WebPostMessageBridge
                var annotationJson = payload as String?
                val annotationPublisherImpl = error.annotationPublisherImpl
                // Non-empty JSON goes to the annotation state; a null or empty payload counts as
                // the error case.
                if (!annotationJson.isNullOrEmpty()) {
                    annotationPublisherImpl.state.onMessage(annotationJson)
                } else {
                    // An error event is posted only when the bridge has a player and the publisher
                    // has a media item; if either is null, the empty payload is dropped with no
                    // report.
                    if (error.player != null) {
                        if (annotationPublisherImpl.mediaItem != null) {
                            var mediaItem :MediaItem<*, *, *, *, *, *>? = annotationPublisherImpl.mediaItem;
                            // The error event needs a SapiBreakItem, so a newly built one from the
                            // default builder fills that slot.
                            var breakItem: BreakItem? = SapiBreakItem.Builder().build()
                            val annotationId = annotationPublisherImpl.getAnnotationId()
                            val playHeadPosition = (error.player as VDMSPlayerImpl).getPlayheadPosition().toInt()
                            // The event carries a fixed code and message together with the
                            // annotation id and the playhead position converted to Int.
                            error.player.postTelemetryEvent(
                                VideoAnnotationErrorEvent(
                                    "301",
                                    "received empty json",
                                    mediaItem!!,
                                    breakItem as SapiBreakItem,
                                    annotationId,
                                    playHeadPosition
                                )
                            )
                        }
                    }
                }
            }
            // Payload is the provider and target is the cookie entry; both are passed to the
            // static refreshCookies.
            REFRESH_COOKIES -> {
                val cookieHeaderProvider = payload as CookieHeaderProvider
                val entry = target as CookieEntry
                CookieHeaderProvider.refreshCookies(cookieHeaderProvider, entry)
            }
            else -> {
                // publishes a BATS event
                val event = payload as BatsEvent
                // The event is logged before it is sent.
                SponsoredMomentsLogger.log("SnoopyManager", event.eventName + " " + event);
                val dispatcher = target as AnalyticsEventDispatcher
                val name = event.eventName
                // The dispatcher's config must be a VideoAnalyticsConfig; with any other config
                // type this cast throws before anything is sent.
                val host =
                    (dispatcher.config as VideoAnalyticsConfig).hostName
                val eventParams = event.eventParams
                // The direct-log payload is built from the event name, the host, the literal false
                // and the event's parameters.
                AnalyticsEventDispatcher.sendDirectLog(dispatcher, OathAnalyticsLogDirectPayload(name, host, false, eventParams))
            }
        }
    }

    /**
     * Reads the player state when the event is published, not when it was created: the in-break
     * flag, the raw playhead position and the paused flag are written onto the event.
     */
    private fun publishTelemetryEquivalent(telemetryEvent: TelemetryEvent, listener: PlayerTelemetryListener) {
        val playerImpl = listener.player
        telemetryEvent.isPlayingAd = playerImpl.isInBreak()
        // The raw position is taken from the live playhead.
        telemetryEvent.rawCurrentPositionMs = playerImpl.getPlayheadPosition()
        // isPaused is set from the engine's paused state.
        telemetryEvent.isPaused = playerImpl.engineState.x()
        if (playerImpl.isPlayerInitialized) {
            val exoPlayer = playerImpl.player
            exoPlayer.currentMediaItemIndex
        }
        // Publishing comes last so listeners receive the event with the fields set above.
        listener.telemetry.publishEvent(telemetryEvent)
    }
}
