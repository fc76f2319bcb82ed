/*
 * Turns player telemetry into comScore streaming calls in two stages, chosen by the integer kind.
 * The extent's init registers MAP_PLAYBACK_STATE against telemetryEvents and playbackState, and
 * FORWARD_EVENT against playbackState. MAP_PLAYBACK_STATE reads the event from
 * telemetryEvents.b(), hands any content or ad metadata to the extent's c, and sets a new
 * PlaybackState through playbackState.c. FORWARD_EVENT reads that state and hands a further
 * instance of this class, with one of the SEND_ kinds, to c. The SEND_ kinds call notifyPlay,
 * notifyPause or notifyEnd on the extent's comscoreAnalytics, which SEND_VIDEO_END replaces.
 * resumePending, shared on the extent, links a pause request to the next PlayingEvent.
 */
package com.dratemex.mobile.client.android.comscore

import android.util.Log
import com.comscore.streaming.StreamingAnalytics
import com.google.internal.firebase.inappmessaging.v1.sdkserving.q
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.ContentChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemEndedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.comscore.ComscoreExtent.PlaybackState
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.valsatec.bravelio.exception.BraveLioException

/**
 * Comscore event action.
 *
 * Runs one of the extent's graph behaviors or side effects, selected by [kind].
 */
class ComscoreEventAction(
    private val extent: ComscoreExtent,
    private val kind: Int
) : (ComscoreExtent) -> Unit {

    /**
     * Action types for the event graph
     */
    companion object Type {
        /**
         * Values for kind. The extent's init passes MAP_PLAYBACK_STATE and FORWARD_EVENT to b,
         * while the SEND_ kinds are only created below, inside blocks handed to c.
         */
        const val FORWARD_EVENT = 0
        const val MAP_PLAYBACK_STATE = 1
        const val SEND_CONTENT_START = 2
        const val SEND_CONTENT_PAUSE = 3
        const val SEND_AD_END = 4
        const val SEND_VIDEO_END = 5
        const val SEND_PLAYER_RELEASED = 6
    }

    /**
     * Works on the extent captured at construction rather than on the argument. Kind picks one
     * branch, and any value outside 0 to 5 falls to the player-released branch.
     */
    override fun invoke(comscoreExtent: ComscoreExtent) {
        with(extent) {
            when (kind) {
                FORWARD_EVENT -> {
                    // Nothing is forwarded unless playbackState.g holds. The state is then read
                    // through playbackState.b(), which may be null.
                    if (playbackState.g) {
                        // AD_START, VIDEO_START and PLAYING all lead to notifyPlay, so an ad start
                        // and a content resume send the same call. Only the metadata set
                        // beforehand differs.
                        when (playbackState.b()) {
                            PlaybackState.AD_START,
                            PlaybackState.VIDEO_START,
                            PlaybackState.PLAYING -> {
                                c(
                                    "analyticsContentStartToComscore",
                                    ComscoreEventAction(this, SEND_CONTENT_START)
                                )
                            }
                            PlaybackState.PAUSED -> {
                                c(
                                    "analyticsContentPauseToComscore",
                                    ComscoreEventAction(this, SEND_CONTENT_PAUSE)
                                )
                            }
                            // AD_COMPLETE and VIDEO_COMPLETE share the side-effect name but differ
                            // in kind: only SEND_VIDEO_END replaces comscoreAnalytics after
                            // notifyEnd.
                            PlaybackState.AD_COMPLETE -> {
                                c(
                                    "analyticsContentEndToComscore",
                                    ComscoreEventAction(this, SEND_AD_END)
                                )
                            }
                            PlaybackState.VIDEO_COMPLETE -> {
                                c(
                                    "analyticsContentEndToComscore",
                                    ComscoreEventAction(this, SEND_VIDEO_END)
                                )
                            }
                            PlaybackState.FINISHED -> {
                                c(
                                    "analyticsEndToComscore",
                                    ComscoreEventAction(this, SEND_PLAYER_RELEASED)
                                )
                                // Called right after notifyEnd is handed to c. The extent's
                                // removeFromGraph detaches the telemetry listener from the player,
                                // so no further player telemetry is forwarded here, and it throws
                                // BraveLioException when braveLio.b is null.
                                removeFromGraph()
                            }
                            PlaybackState.NOT_STARTED, null -> {
                                // do nothing
                            }
                        }
                    }
                }
                MAP_PLAYBACK_STATE -> {
                    // Runs only when telemetryEvents.g holds. Each branch that needs metadata
                    // follows one pattern: get inputs, hand a ComscoreInputsAction to c, then set
                    // the state. Null inputs instead detach the extent through removeFromGraph and
                    // leave the state unchanged.
                    if (telemetryEvents.g) {
                        // Only BraveLioException is caught, such as the one removeFromGraph throws
                        // when braveLio.b is null. It is reported through c rather than rethrown.
                        try {
                            when (telemetryEvents.b()) {
                                is VideoStartedEvent -> {
                                    // The event is cast to TelemetryEventWithMediaItem for q.j,
                                    // and only a null result is treated specially.
                                    val inputs = q
                                        .j(telemetryEvents.b()!! as TelemetryEventWithMediaItem)
                                    if (inputs != null) {
                                        c(
                                            "videoContentMetadata",
                                            ComscoreInputsAction(2, this, inputs)
                                        )
                                        // Metadata is handed to c before playbackState.c is
                                        // called. FORWARD_EVENT, registered against playbackState,
                                        // then hands over notifyPlay, so setMetadata is requested
                                        // ahead of it.
                                        playbackState.c(PlaybackState.VIDEO_START)
                                    } else {
                                        removeFromGraph()
                                    }
                                }

                                is AdStartEvent -> {
                                    val inputs = q
                                        .j(telemetryEvents.b()!! as TelemetryEventWithMediaItem)
                                    if (inputs != null) {
                                        c(
                                            "csaiAdMetadata",
                                            ComscoreInputsAction(4, this, inputs)
                                        )
                                        // Client-side ad start: kind 4 falls to
                                        // ComscoreInputsAction's else branch and sends CSAI_AD
                                        // metadata, and AD_START then leads to notifyPlay.
                                        playbackState.c(PlaybackState.AD_START)
                                    } else {
                                        removeFromGraph()
                                    }
                                }

                                is LiveInStreamBreakItemStartedEvent -> {
                                    // Server-side ad break: the inputs are built here rather than
                                    // through q.j, from the break item's durationMs, the event's
                                    // isLive flag and SapiMediaItemProviderConfig._instance. If
                                    // mediaItem is not a SapiMediaItem, the as? cast gives null,
                                    // the inputs stay null and the extent is detached.
                                    val adStartedEvent =
                                        telemetryEvents.b() as LiveInStreamBreakItemStartedEvent
                                    val sapiMediaItem = adStartedEvent.mediaItem as? SapiMediaItem
                                    val inputs = sapiMediaItem?.let {
                                        ComscoreDataInputs(
                                            it,
                                            SapiMediaItemProviderConfig._instance,
                                            adStartedEvent.liveInStreamBreakItem.durationMs,
                                            adStartedEvent.isLive
                                        )
                                    }
                                    if (inputs != null) {
                                        // Kind 0 maps to SSAI_AD in ComscoreInputsAction, which
                                        // builds SsaiAdStartData from the duration alone.
                                        c(
                                            "ssaiAdMetadata",
                                            ComscoreInputsAction(0, this, inputs)
                                        )
                                        playbackState.c(PlaybackState.AD_START)
                                    } else {
                                        removeFromGraph()
                                    }
                                }

                                is ContentChangedEvent -> {
                                    (telemetryEvents.b() as ContentChangedEvent).let { event ->
                                        if (event.isPaused && !event.isPlayingAd) {
                                            // case: content changed, new content = paused, not playing ad
                                            val inputs = q
                                                .j(event as TelemetryEventWithMediaItem)
                                            // Only a content change that arrives paused and
                                            // outside an ad is mapped; anything else leaves the
                                            // state alone. resumePending is not set here, so a
                                            // following PlayingEvent sends nothing unless a
                                            // PauseRequestedEvent came in between.
                                            if (inputs != null) {
                                                c(
                                                    "contentMetadata",
                                                    ComscoreInputsAction(1, this, inputs)
                                                )
                                                playbackState.c(PlaybackState.PAUSED)
                                            } else {
                                                removeFromGraph()
                                            }
                                        }
                                    }
                                }

                                is PlayingEvent -> {
                                    // A PlayingEvent counts only after a pause request. Trace:
                                    // PauseRequestedEvent sets resumePending and PAUSED, and
                                    // FORWARD_EVENT requests notifyPause. The next PlayingEvent
                                    // resends CONTENT metadata, sets PLAYING so that notifyPlay
                                    // follows, and clears the flag. A second PlayingEvent then
                                    // does nothing.
                                    if (resumePending) {
                                        val inputs = q.j(
                                            telemetryEvents.b()!! as TelemetryEventWithMediaItem
                                        )
                                        if (inputs != null) {
                                            c(
                                                "videoContentMetadata",
                                                ComscoreInputsAction(2, this, inputs)
                                            )
                                            playbackState.c(PlaybackState.PLAYING)
                                        } else {
                                            removeFromGraph()
                                        }
                                        // Cleared even when the inputs were null and the extent
                                        // was detached, so one pause allows at most one resume.
                                        resumePending = false
                                    }
                                }

                                is VideoCompletedEvent -> {
                                    // Completion events only change the state; FORWARD_EVENT turns
                                    // VIDEO_COMPLETE and AD_COMPLETE into notifyEnd.
                                    playbackState.c(PlaybackState.VIDEO_COMPLETE)
                                }

                                is AdCompleteTelemetryEvent, is LiveInStreamBreakItemEndedEvent -> {
                                    // Client-side and server-side ad ends are treated alike.
                                    playbackState.c(PlaybackState.AD_COMPLETE)
                                }

                                is PauseRequestedEvent -> {
                                    resumePending = true
                                    playbackState.c(PlaybackState.PAUSED)
                                }

                                is PlayerReleasedEvent -> {
                                    // FINISHED comes from player release or, below, from a fatal
                                    // VideoErrorEvent. Non-fatal errors leave the state unchanged.
                                    playbackState.c(PlaybackState.FINISHED)
                                }

                                is VideoErrorEvent -> {
                                    if ((telemetryEvents.b() as VideoErrorEvent).isFatal) {
                                        playbackState.c(PlaybackState.FINISHED)
                                    }
                                }
                            }
                        } catch (e: BraveLioException) {
                            // The exception is captured in the block. Once the block runs, it logs
                            // the exception with tag ComscoreExtent and an empty message, then
                            // passes it to the extent's snoopyEmitter.
                            c(
                                "braveLioException",
                                { comscoreExtent: ComscoreExtent ->
                                    Log.e(
                                        "ComscoreExtent",
                                        "",
                                        e
                                    )
                                    comscoreExtent.snoopyEmitter.logSnoopyWarning(e)
                                }
                            )
                        }
                    }
                }
                // Each SEND_ branch runs as a block handed to c. It makes one call on the current
                // comscoreAnalytics and logs it through SMLog.
                SEND_CONTENT_START -> {
                    comscoreAnalytics.notifyPlay()
                    com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.d(
                        "ComscoreExtent",
                        "invoked comscoreAnalytics.notifyPlay()"
                    )
                }
                SEND_CONTENT_PAUSE -> {
                    comscoreAnalytics.notifyPause()
                    com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.d(
                        "ComscoreExtent",
                        "invoked comscoreAnalytics.notifyPause() $comscoreAnalytics"
                    )
                }
                SEND_AD_END -> {
                    comscoreAnalytics.notifyEnd()
                    com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.d(
                        "ComscoreExtent",
                        "invoked comscoreAnalytics.notifyEnd() $comscoreAnalytics"
                    )
                }
                SEND_VIDEO_END -> {
                    comscoreAnalytics.notifyEnd()
                    com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.d(
                        "ComscoreExtent",
                        "invoked comscoreAnalytics.notifyEnd() $comscoreAnalytics"
                    )
                    // After notifyEnd the instance is replaced by a new StreamingAnalytics, so
                    // metadata for the next video is set on a fresh object. Ad ends keep the old
                    // instance, and content resuming after the ad reuses it.
                    comscoreAnalytics = StreamingAnalytics()
                    com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.d(
                        "ComscoreExtent",
                        "new StreamingAnalytics Instance: $comscoreAnalytics"
                    )
                }
                else /* SEND_PLAYER_RELEASED */ -> {
                    // Reached for SEND_PLAYER_RELEASED and for any unknown kind. It calls
                    // notifyEnd without replacing the instance.
                    comscoreAnalytics.notifyEnd()
                    com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.d(
                        "ComscoreExtent",
                        "Player Released Started: $comscoreAnalytics"
                    )
                }
            }
        }
    }
}
