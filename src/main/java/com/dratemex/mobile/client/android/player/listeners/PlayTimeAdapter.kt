package com.dratemex.mobile.client.android.player.listeners

/** A play time listener to extend; [active] is set while play time ticks arrive, cleared by a stall. */
open class PlayTimeAdapter : PlayTimeListener {
    @JvmField
    var active = false

    override fun onPlayTimeChanged(currentPositionMs: Long, contentDurationMs: Long) {
        active = true
    }

    override fun onStall() {
        active = false
    }
}
