/*
 * Turns a VDMSPlayer's listener callbacks and telemetry events into moments on the shared graph,
 * then derives a PlaybackState and posts a PlaybackStateChangedEvent back to the player. Each
 * callback opens graph.a with a label and passes its payload to one moment. Linked blocks then map
 * the moments to a progress state and a play-intention state, combine those two into
 * playbackState, and emit telemetry from playbackState. Kotlin runs initializers and init blocks
 * in text order, so each moment and state is declared above the first block that lists it.
 */
package com.valsatec.mobile.client.android.behaveg

import com.dratemex.mobile.client.android.analytics.events.corevideo.PlaybackState
import com.dratemex.mobile.client.android.analytics.events.corevideo.PlaybackStateChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlayerListener
import com.valsatec.bravelio.Extent
import com.valsatec.bravelio.Moment
import com.valsatec.bravelio.State

/**
 * Every instance joins GraphHolder.sharedGraph, so all players share one graph.
 */
class VDMSPlayerExtent(player: VDMSPlayer) : Extent(GraphHolder.sharedGraph) {
    val player: VDMSPlayer = player

    /**
     * INITIAL is the starting value until a mapped moment arrives.
     */
    enum class PlaybackProgressState {
        PROGRESSING,
        NOTPROGRESSING,
        INITIAL
    }
    enum class PlaybackPlayIntentionState {
        PAUSED,
        RESUMED,
        INITIAL
    }

    val progressState = State(this, PlaybackProgressState.INITIAL, null)
    val progressEvent = Moment<VideoProgressEvent>(this)
    val renderedFirstFrameEvent = Moment<Any?>(this)
    val stallEvent = Moment<Any?>(this)
    val pausedEvent = Moment<Any?>(this)
    val videoErrorEvent = Moment<VideoErrorEvent>(this)
    val playCompleteEvent = Moment<Any?>(this)
    init {
        // Progress or a rendered first frame maps to PROGRESSING. A pause, completion, stall or
        // error maps to NOTPROGRESSING. The when checks the progress group first, so if both
        // groups report g in one pass, PROGRESSING wins.
        b(listOf(progressEvent, renderedFirstFrameEvent, pausedEvent, playCompleteEvent, stallEvent, videoErrorEvent),
                listOf(progressState)
        ) {
            when {
                progressEvent.g || renderedFirstFrameEvent.g -> progressState.b(PlaybackProgressState.PROGRESSING, true)
                pausedEvent.g || playCompleteEvent.g || stallEvent.g || videoErrorEvent.g -> progressState.b(PlaybackProgressState.NOTPROGRESSING, true)
            }
        }
    }

    val playIntentionState = State(this, PlaybackPlayIntentionState.INITIAL, "playbackPlayIntentionStateEvent")
    val playTapEvent = Moment<PlayPauseTapEvent>(this)
    val playingEvent = Moment<PlayingEvent>(this)
    val pauseTapEvent = Moment<PlayPauseTapEvent>(this)
    init {
        // videoErrorEvent and playCompleteEvent feed both this block and the progress block, so an
        // error or a completion yields PAUSED here and NOTPROGRESSING there.
        b(listOf(playTapEvent, playingEvent, pauseTapEvent, videoErrorEvent, playCompleteEvent),
                listOf(playIntentionState)
        ) {
            when {
                playTapEvent.g || playingEvent.g -> playIntentionState.b(PlaybackPlayIntentionState.RESUMED, true)
                pauseTapEvent.g || videoErrorEvent.g || playCompleteEvent.g -> playIntentionState.b(PlaybackPlayIntentionState.PAUSED, true)
            }
        }
    }

    // combines the play intention and the progress into the public playback state
    val playbackState = State(this, PlaybackState.UNKNOWN, null)
    init {
        b(
                listOf(playIntentionState, progressState),
                listOf(playbackState)
        ) {
            // only react when one of the two inputs changed in the current event
            if (playIntentionState.g.b == playIntentionState.c.b || progressState.g.b == progressState.c.b) {
                // PROGRESSING with RESUMED gives PLAYING, NOTPROGRESSING with RESUMED gives
                // WAITING, and NOTPROGRESSING with PAUSED gives PAUSED. Any pair holding INITIAL
                // matches no branch, so playbackState stays UNKNOWN at the start. For example, a
                // play tap and then a first frame give PLAYING. A stall then gives WAITING. A
                // pause tap while still PROGRESSING changes nothing until pausedEvent brings
                // NOTPROGRESSING, which gives PAUSED.
                if (PlaybackProgressState.PROGRESSING == progressState.g.a
                        && PlaybackPlayIntentionState.RESUMED == playIntentionState.g.a) {
                    playbackState.b(PlaybackState.PLAYING, true)
                }else if (PlaybackProgressState.NOTPROGRESSING == progressState.g.a
                        && PlaybackPlayIntentionState.RESUMED == playIntentionState.g.a) {
                    playbackState.b(PlaybackState.WAITING, true)
                }else if (PlaybackProgressState.NOTPROGRESSING == progressState.g.a
                        && PlaybackPlayIntentionState.PAUSED == playIntentionState.g.a) {
                    playbackState.b(PlaybackState.PAUSED, true)
                }else if (PlaybackProgressState.PROGRESSING == progressState.g.a
                        && PlaybackPlayIntentionState.PAUSED == playIntentionState.g.a) {
                    // progressing while the intention is paused: the playback state stays unchanged
                }
            }
        }
    }

    init {
        // The null second argument lists no output states, because this block only posts
        // telemetry.
        b(listOf(playbackState), null) {
            if (playbackState.g.b == playbackState.c.b) {
                val toPlaybackState = playbackState.g.a
                // falls back to the current value when there is no earlier one
                val fromPlaybackState: PlaybackState = (playbackState.h ?: playbackState.g).a
                c("sendPlaybackStateChangedEvent") {
                    // The new value goes first and the earlier one second, matching the
                    // constructor's (to, from) order.
                    player.postTelemetryEvent(PlaybackStateChangedEvent(toPlaybackState, fromPlaybackState))
                }
            }
        }
    }

    /**
     * Receives the telemetry events that the player listener forwards. This object must be
     * initialized before the listener is added below, because onEvent reads it.
     */
    val analyticsCollector: AnalyticsCollector = object : AnalyticsCollector {
        override fun onPlayerReleased(playerReleasedEvent: PlayerReleasedEvent) {
            // This is the counterpart of the addedPlayers call at the end of init.
            graph.a("PlayerReleasedEvent") {
                playerRegistry.removedPlayers.c(this@VDMSPlayerExtent)
            }
        }

        override fun onVideoProgress(videoProgressEvent: VideoProgressEvent) {
            graph.a("VideoProgressEvent") {
                progressEvent.c(videoProgressEvent)
            }
        }

        override fun onPlayPauseTap(playPauseTapEvent: PlayPauseTapEvent) {
            // Any action other than "play" is treated as a pause tap.
            if (playPauseTapEvent.action.equals("play")) {
                graph.a("playPauseTapEvent") {
                    playTapEvent.c(playPauseTapEvent)
                }
            } else {
                graph.a("playPauseTapEvent") {
                    pauseTapEvent.c(playPauseTapEvent)
                }
            }
        }

        override fun onPlaying(playingEvent: PlayingEvent) {
            graph.a("autoPlayMomentEvent") {
                this@VDMSPlayerExtent.playingEvent.c(playingEvent)
            }
        }

        override fun onVideoError(videoErrorEvent: VideoErrorEvent) {
            graph.a("videoErrorMomentEvent") {
                this@VDMSPlayerExtent.videoErrorEvent.c(videoErrorEvent)
            }
        }
    }


    init {
        // Callbacks with no payload pass null to their Any? moments.
        player.addPlayerListener(object : PlayerListener {
            override fun onPaused() {
                graph.a("onPaused") {
                    pausedEvent.c(null)
                }
            }

            override fun onStall() {
                graph.a("onStall") {
                    stallEvent.c(null)
                }
            }

            override fun onPlayComplete() {
                graph.a("onPlayComplete") {
                    playCompleteEvent.c(null)
                }
            }

            override fun onRenderedFirstFrame() {
                graph.a("onRenderedFirstFrame") {
                    renderedFirstFrameEvent.c(null)
                }
            }

            // Tap, progress, playing, error and release events reach the graph only through this
            // forwarding.
            override fun onEvent(event: TelemetryEvent) {
                event.reportTo(analyticsCollector)
            }
        })
        // announce this extent to the graph once the player listener is in place
        graph.a("playerExtentJustAdded") {
            playerRegistry.addedPlayers.c(this)
        }
    }
}
