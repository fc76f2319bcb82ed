/*
 * Hides a control whenever any cue is entered, and ignores the cue arguments: type 0 sets an
 * AdGroupControlView to GONE, and any other type sets a PlayTimeControlView to INVISIBLE, which
 * keeps its layout space.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.player.listeners.CueListener

class ControlVisibilityListener(
    private val view: AppCompatTextView,
    private val type: Int
) : CueListener {
    override fun onCueEnter(cues: List<Cue2>, totalCues: Long, index: Int) {
        // The view must be the subclass that matches type, or the cast throws ClassCastException.
        when (type) {
            0 -> (view as AdGroupControlView).visibility = View.GONE
            else -> (view as PlayTimeControlView).visibility = View.INVISIBLE
        }
    }
}
