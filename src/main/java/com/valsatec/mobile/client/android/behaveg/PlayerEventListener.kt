/*
 * Adapts player callbacks to the graph. Telemetry events go straight to the owner's audioPlayer.
 * Each playback callback instead calls a on the graph with its own label and a block that calls c
 * on one owner moment.
 */
package com.valsatec.mobile.client.android.behaveg

import com.google.android.material.shape.l
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.player.listeners.PlayerListener

class PlayerEventListener(private val owner: VdmsPlayerGraph, private val graph: l): PlayerListener {
    override fun onEvent(event: TelemetryEvent) {
        event.reportTo(owner.audioPlayer)
    }

    override fun onRenderedFirstFrame() {
        graph.a("onRenderedFirstFrame") {
            owner.progressRenderedExtent.c(null)
        }
    }

    override fun onStall() {
        graph.a("onStall") {
            owner.stallExtent.c(null)
        }
    }

    override fun onPaused() {
        graph.a("onPaused") {
            owner.progressStallExtent.c(null)
        }
    }

    /**
     * stallPauseExtent is read by both the play-intention and progress blocks of VdmsPlayerGraph,
     * unlike onPaused's progressStallExtent.
     */
    override fun onPlayComplete() {
        graph.a("onPlayComplete") {
            owner.stallPauseExtent.c(null)
        }
    }
}
