/*
 * Runs one of two actions on the play orb: action 0 sets visibility to 0, which is View.VISIBLE,
 * and any other action goes to hideIfControlsVisible.
 */
package com.dratemex.mobile.client.android.player.ui

class PlayOrbRunnable(val view: PlayOrbControlView, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> view.visibility = 0
            else -> PlayOrbControlView.hideIfControlsVisible(view)
        }
    }
}
