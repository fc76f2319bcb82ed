/*
 * Models one VDMSPlayer's playback as moments and States on the shared graph. Player callbacks and
 * tap actions call c on its moments. Blocks passed to b then derive a play intention and a
 * progress state from which moments have g true, and combine the two into a PlaybackState. A last
 * block calls c with the current and prior PlaybackState. Construction registers a
 * PlayerEventListener and enrolls this graph in StartupGraph.
 */
package com.valsatec.mobile.client.android.behaveg

import com.dratemex.mobile.client.android.analytics.events.corevideo.PlaybackState
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.valsatec.bravelio.Extent
import com.valsatec.bravelio.Moment
import com.valsatec.bravelio.State

/**
 * Extension organizing class for VDMSPlayer Behavior Graph
 */
class VdmsPlayerGraph(val vdmsPlayer: VDMSPlayer) :
    Extent(GraphHolder.sharedGraph) {

    /**
     * Starts at INITIAL. Only the second block below passes it a value, either PROGRESSING or
     * NOTPROGRESSING.
     */
    val progressStateBehavior = State(this, VDMSPlayerExtent.PlaybackProgressState.INITIAL, null)

    val progressPlayingExtent = Moment<Any?>(this)
    val progressRenderedExtent = Moment<Any?>(this)

    /**
     * stallExtent and progressStallExtent lead only to NOTPROGRESSING, since the play-intention
     * block does not read them.
     */
    val stallExtent = Moment<Any?>(this)
    val progressStallExtent = Moment<Any?>(this)

    /**
     * pausedExtent and stallPauseExtent are read by both the intention and progress blocks, so one
     * of them having g true can drive both blocks to their paused branch.
     */
    val pausedExtent = Moment<Any?>(this)
    val stallPauseExtent = Moment<Any?>(this)

    val playIntentionBehavior =
        State(this, VDMSPlayerExtent.PlaybackPlayIntentionState.INITIAL, "playbackPlayIntentionStateEvent")

    /**
     * playExtent and resumeExtent lead to RESUMED. PlayPauseTapAction calls c on playExtent for
     * kind 0 and on pausePlayExtent otherwise.
     */
    val playExtent = Moment<Any?>(this)

    val resumeExtent = Moment<Any?>(this)
    val pausePlayExtent = Moment<Any?>(this)


    /**
     * Starts at UNKNOWN. Only the third block passes it values, and only PLAYING, WAITING or
     * PAUSED.
     */
    val playbackStateBehavior = State(this, PlaybackState.UNKNOWN, null)


    val audioPlayer = com.doublesymmetry.kotlinaudio.players.d(GraphHolder.sharedGraph, 26, this, false)

    init {
        // play intention

        b(
            listOf(
                playExtent,
                resumeExtent,
                pausePlayExtent,
                pausedExtent,
                stallPauseExtent
            ),
            listOf(playIntentionBehavior)
        ) {

            // Play and resume are checked first, so a play moment and a pause moment together give
            // RESUMED. When no listed moment has g true, b is not called.
            when {
                playExtent.g || resumeExtent.g ->
                    playIntentionBehavior.b(
                        VDMSPlayerExtent.PlaybackPlayIntentionState.RESUMED,
                        true
                    )

                pausePlayExtent.g || pausedExtent.g || stallPauseExtent.g ->
                    playIntentionBehavior.b(
                        VDMSPlayerExtent.PlaybackPlayIntentionState.PAUSED,
                        true
                    )
            }
        }


        // pausedExtent is listed as a demand here, so its check below makes this behavior run.
        b(
            listOf(
                progressPlayingExtent,
                progressRenderedExtent,
                progressStallExtent,
                stallPauseExtent,
                stallExtent,
                pausedExtent
            ),
            listOf(progressStateBehavior)
        ) {
            // Same precedence: progressRenderedExtent and stallExtent together give PROGRESSING.
            when {
                progressPlayingExtent.g || progressRenderedExtent.g ->
                    progressStateBehavior.b(
                        VDMSPlayerExtent.PlaybackProgressState.PROGRESSING,
                        true
                    )

                progressStallExtent.g || stallPauseExtent.g || stallExtent.g || pausedExtent.g ->
                    progressStateBehavior.b(
                        VDMSPlayerExtent.PlaybackProgressState.NOTPROGRESSING,
                        true
                    )
            }
        }

        b(
            listOf(playIntentionBehavior, progressStateBehavior),
            listOf(playbackStateBehavior)
        ) {
            // only react when one of the two input states was updated in the current event
            if (playIntentionBehavior.g.b == playIntentionBehavior.c.b
                || progressStateBehavior.g.b == progressStateBehavior.c.b
            ) {
                // PROGRESSING with RESUMED gives PLAYING, NOTPROGRESSING with RESUMED gives
                // WAITING, and NOTPROGRESSING with PAUSED gives PAUSED. Any INITIAL input calls
                // nothing, so the value stays UNKNOWN until both inputs leave INITIAL.
                when {
                    VDMSPlayerExtent.PlaybackProgressState.PROGRESSING == progressStateBehavior.g.a && VDMSPlayerExtent.PlaybackPlayIntentionState.RESUMED == playIntentionBehavior.g.a ->
                        playbackStateBehavior.b(
                            PlaybackState.PLAYING,
                            true
                        )

                    VDMSPlayerExtent.PlaybackProgressState.NOTPROGRESSING == progressStateBehavior.g.a && VDMSPlayerExtent.PlaybackPlayIntentionState.RESUMED == playIntentionBehavior.g.a ->
                        playbackStateBehavior.b(
                            PlaybackState.WAITING,
                            true
                        )

                    VDMSPlayerExtent.PlaybackProgressState.NOTPROGRESSING == progressStateBehavior.g.a && VDMSPlayerExtent.PlaybackPlayIntentionState.PAUSED == playIntentionBehavior.g.a ->
                        playbackStateBehavior.b(
                            PlaybackState.PAUSED,
                            true
                        )


                    // This branch also matches PROGRESSING with an INITIAL intention, and passes
                    // no value in either case.
                    VDMSPlayerExtent.PlaybackProgressState.PROGRESSING == progressStateBehavior.g.a ->
                        if (VDMSPlayerExtent.PlaybackPlayIntentionState.PAUSED == playIntentionBehavior.g.a) {
                            // progressing while the play intention is paused leaves the playback state unchanged
                        }
                }
            }
        }


        // This block gets null instead of an output list and calls no State's b; it only calls c.
        b(listOf(playbackStateBehavior), null) {
            if (playbackStateBehavior.g.b == playbackStateBehavior.c.b) {
                val playbackState = playbackStateBehavior.g.a
                // Falls back to g when h is null, so in that case the previous and current values
                // passed to c are equal.
                val lastPlaybackState = (playbackStateBehavior.h ?: playbackStateBehavior.g).a

                // report the transition from the previous to the current playback state
                c(
                    "sendPlaybackStateChangedEvent",
                    androidx.compose.foundation.border.a(this, 19, playbackState, lastPlaybackState)
                )
            }

        }

        // The listener reaches this graph's moments through a on the shared graph.
        vdmsPlayer.addPlayerListener(PlayerEventListener(this, GraphHolder.sharedGraph))

        // Under this label, the new graph hands itself to StartupGraph's firstExtent, whose block
        // adds it to the tracked set.
        GraphHolder.sharedGraph.a("playerExtentJustAdded"){
            GraphHolder.instance.firstExtent.c(this)
        }
    }


}
