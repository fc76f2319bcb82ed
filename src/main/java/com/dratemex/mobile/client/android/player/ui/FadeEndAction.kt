package com.dratemex.mobile.client.android.player.ui

/** Runs when the controls' fade ends: kind 0 faded out, 1 faded in; the visibility listeners are told. */
class FadeEndAction(private val layout: ControlsLayout, private val kind: Int) : Runnable {
    override fun run() {
        layout.notifyVisibilityListeners(kind == 1)
    }
}
