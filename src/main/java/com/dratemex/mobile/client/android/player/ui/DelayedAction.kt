package com.dratemex.mobile.client.android.player.ui

/** The controls' posted actions: kind 0 the scheduled hide, 1 the delayed show, 2 the chrome fade. */
class DelayedAction(private val layout: ControlsLayout, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) layout.fadeIn() else layout.fadeOut()
    }
}
