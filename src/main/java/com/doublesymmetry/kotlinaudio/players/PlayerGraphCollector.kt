package com.doublesymmetry.kotlinaudio.players

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.google.android.material.shape.l
import com.valsatec.mobile.client.android.behaveg.GraphActionRunner
import com.valsatec.mobile.client.android.behaveg.PlayPauseTapAction
import com.valsatec.mobile.client.android.behaveg.VdmsPlayerGraph

/**
 * Kind 26 of the shrunk class [d] (in the build the consent record holder): the player graph's
 * analytics collector, which `VdmsPlayerGraph` builds as `d(graph, 26, this, false)`. It stands
 * beside [d] under the same name while the player graph is out of the build.
 */
fun d(graph: l, kind: Int, owner: VdmsPlayerGraph, flag: Boolean): AnalyticsCollector = PlayerGraphCollector(graph, owner)

/** Each reported event becomes one action of the player's graph. */
class PlayerGraphCollector(private val graph: l, private val owner: VdmsPlayerGraph) : AnalyticsCollector {
    override fun onPlayerReleased(playerReleasedEvent: PlayerReleasedEvent) =
        graph.a("PlayerReleasedEvent", GraphActionRunner(owner, 1))

    override fun onVideoProgress(videoProgressEvent: VideoProgressEvent) =
        graph.a("VideoProgressEvent") { owner.progressPlayingExtent.c(videoProgressEvent) }

    override fun onPlayPauseTap(playPauseTapEvent: PlayPauseTapEvent) =
        graph.a("playPauseTapEvent", PlayPauseTapAction(owner, playPauseTapEvent, if (playPauseTapEvent.action == "play") 0 else 1))

    override fun onPlaying(playingEvent: PlayingEvent) =
        graph.a("autoPlayMomentEvent") { owner.resumeExtent.c(playingEvent) }

    override fun onVideoError(videoErrorEvent: VideoErrorEvent) =
        graph.a("videoErrorMomentEvent", GraphActionRunner(owner, 2))
}
