/*
 * Follows telemetry events to keep one AdState for the player and acts on that state in three
 * ways. cancelAdIfPlaying and cancelAdRequestDuringUiTransition call releaseAndRebuildLoader and
 * post a VideoWarnEvent when their config flag and the state allow it. A PLAY_REQUESTED that
 * arrives while the state is INITIALIZED arms a BootstrapTimeoutTask watchdog through
 * postDelayedFunction. Each later ad, no-ad, ad-error or content event listed in onEvent moves the
 * state and removes that watchdog through removeCallbacksFunction, so the watchdog only runs if
 * none of them arrives within the delay.
 */
package com.dratemex.mobile.client.android.player.listeners

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

/**
 * Tracks the ad state from telemetry events and cancels ad loads: while an ad is playing, during a
 * UI transition, or when no ad or content event follows a play request within
 * [PlayerConfig.liveOffsetMs] after the ad loader was initialized (see [BootstrapTimeoutTask]).
 * @property player The [VDMSPlayerImpl] this [TelemetryListener] is tracking
 */
class AdRequestCanceler(
    internal val player: VDMSPlayerImpl,
    internal val playerConfig: PlayerConfig,
    internal val releaseAndRebuildLoader: () -> Any?
) : TelemetryListener {
    /**
     * Ad states
     */
    internal enum class AdState {
        DEFAULT,
        INITIALIZED,
        LOADING,
        STARTED,
        AD_PLAYING,
        ENDED,
        NO_AD,
        AD_ERROR,
        CONTENT_PLAYING,
    }
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * Starts at DEFAULT and is changed only by onEvent. The cancel methods read it but never reset
     * it, so after a cancel it keeps its value until the next matching telemetry event.
     */
    internal var adState = AdState.DEFAULT
    /**
     * The armed watchdog, or null when none is pending; only onEvent sets it and
     * cancelBootstrapTimeout clears it.
     */
    internal var timeoutTask: BootstrapTimeoutTask? = null

    /**
     * Schedules a Runnable after a delay given in ms; onEvent uses it to arm the watchdog.
     */
    internal val postDelayedFunction: Function2<Long, Runnable, Unit> =
        HandlerPostDelayFunction(this)

    /**
     * Unschedules a Runnable; cancelBootstrapTimeout uses it so a disarmed watchdog does not run.
     */
    internal val removeCallbacksFunction: Function1<Runnable, Unit> =
        HandlerRemoveFunction(this)


    /**
     * If enabled in [playerConfig] and the player is in an [AdState.AD_PLAYING] state, cancels the current ad
     */
    fun cancelAdIfPlaying() {
        // AD_PLAYING is set only by a VIDEO_PROGRESS event for non-live content, so live ad
        // progress never leads to a cancel here.
        if (playerConfig.isLowLatencyEnabled && adState == AdState.AD_PLAYING) {
            Log.d("AdRequestCanceler", "Canceling ad")
            releaseAndRebuildLoader()
            player.postTelemetryEvent(VideoWarnEvent("904", "Ad canceled", EventSourceType.VIDEO_SRC))
        }
    }

    /**
     * This function cancels the IMA initial bootstrap watchdog if it has not yet fired
     */
    fun cancelBootstrapTimeout() {
        // The task is removed from the queue before the reference is dropped; with nothing armed
        // this only leaves the field null.
        timeoutTask?.let { task ->
            removeCallbacksFunction(task)
        }
        timeoutTask = null
    }

    fun cancelAdRequestDuringUiTransition() {
        // Only an ad request still in flight qualifies. INITIALIZED means the loader is ready, and
        // LOADING means AD_PLAY_EVENT was seen. Started, playing or finished ads are left alone.
        if (playerConfig.isSeekingEnabled && (adState == AdState.INITIALIZED || adState == AdState.LOADING)) {
            Log.d("AdRequestCanceler", "Canceling ad request during ui transition")
            releaseAndRebuildLoader()
            player.postTelemetryEvent(VideoWarnEvent("903", "Ad request canceled during ui transition", EventSourceType.VIDEO_SRC))
        }
    }

    /**
     * The event name is mapped to a TelemetryEventType. Types not listed below fall to else and
     * leave both the state and the watchdog unchanged.
     */
    override fun onEvent(event: TelemetryEvent) {
        val eventName = event.eventName
        val eventType = TelemetryEventType.fromString(eventName)
        when(eventType) {
            TelemetryEventType.AD_LOADER_INITIALIZED -> adState = AdState.INITIALIZED
            TelemetryEventType.PLAY_REQUESTED -> {
                // The watchdog is armed only while the loader is initialized and no ad event has
                // followed. PLAY_REQUESTED does not change adState, so a repeated request cancels
                // and re-arms it, which restarts the delay. Example: liveOffsetMs 5000 arms a 5000
                // ms watchdog; zero or a negative value arms none.
                if (adState == AdState.INITIALIZED) {
                    val timeoutMs = playerConfig.liveOffsetMs
                    if (timeoutMs > 0) {
                        cancelBootstrapTimeout()
                        val watchdog = BootstrapTimeoutTask(this)
                        timeoutTask =  watchdog
                        postDelayedFunction(timeoutMs.toLong(), watchdog)
                    }
                }
                return
            }
            TelemetryEventType.AD_PLAY_EVENT -> {
                // Each case from here on records the new state and disarms the watchdog, because
                // the loader or content has answered the play request.
                adState = AdState.LOADING
                cancelBootstrapTimeout()
            }
            TelemetryEventType.AD_START_EVENT -> {
                adState = AdState.STARTED
                cancelBootstrapTimeout()
            }
            TelemetryEventType.AD_SKIP_TAP_EVENT, TelemetryEventType.AD_COMPLETE_EVENT -> {
                adState = AdState.ENDED
                cancelBootstrapTimeout()
            }
            TelemetryEventType.NO_AD_FOUND_EVENT -> {
                adState = AdState.NO_AD
                cancelBootstrapTimeout()
            }
            TelemetryEventType.AD_ERROR_EVENT -> {
                adState = AdState.AD_ERROR
                cancelBootstrapTimeout()
            }
            TelemetryEventType.VIDEO_STARTED -> {
                adState = AdState.CONTENT_PLAYING
                cancelBootstrapTimeout()
            }
            TelemetryEventType.VIDEO_PROGRESS -> {
                // Progress during an ad counts as AD_PLAYING only for non-live content; for live
                // content it is recorded as CONTENT_PLAYING.
                adState = if (event.isPlayingAd && !player.isLiveContent) AdState.AD_PLAYING else AdState.CONTENT_PLAYING
                cancelBootstrapTimeout()
            }
            else -> Unit
        }
    }
}
