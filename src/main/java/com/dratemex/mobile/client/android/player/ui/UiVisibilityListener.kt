/*
 * Handles system UI visibility changes for one of two activities, picked by mode: 0 for
 * FullscreenVideoActivity and any other value for LightBoxActivity, with the activity cast to
 * match. When the fullscreen flag is clear and the device is in landscape, both paths schedule
 * their hide task 3 seconds later. The light box path otherwise hides the controls of every
 * ControlsLayout collected from the current player view.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Resources
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.yvideosdk.ui.extension.LightBoxActivity
import java.util.ArrayList

internal class UiVisibilityListener(private val activity: FragmentActivity, private val mode: Int) :
        View.OnSystemUiVisibilityChangeListener {

    override fun onSystemUiVisibilityChange(visibility: Int) {
        when (mode) {
            0 -> {
                val fullscreenVideoActivity: FullscreenVideoActivity = activity as FullscreenVideoActivity

                // True when the SYSTEM_UI_FLAG_FULLSCREEN bit is absent, so a visibility of 0
                // gives true.
                val fullscreen = visibility.and(View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
                if (fullscreen) {
                    val displayingLandscape: Boolean = fullscreenVideoActivity.resources.configuration.orientation == ORIENTATION_LANDSCAPE
                    val hideControlsTask: Runnable = fullscreenVideoActivity.hideControlsTask
                    if (displayingLandscape) {
                        fullscreenVideoActivity.setControlsAutoHide(true)
                        fullscreenVideoActivity.window.decorView.apply {
                            // Removing the pending task first restarts the 3000 ms countdown
                            // instead of queuing a second run.
                            removeCallbacks(hideControlsTask)
                            postDelayed(hideControlsTask, 3000L)
                        }
                    }
                }
            }
            else -> {
                val lbActivity: LightBoxActivity = activity as LightBoxActivity

                val fullscreen = visibility.and(View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
                if (fullscreen) {
                    val resources: Resources = lbActivity.resources
                    val hideControlsTask: Runnable = lbActivity.hideSystemUiTask
                    val displayingLandscape: Boolean = resources.configuration.orientation == ORIENTATION_LANDSCAPE

                    if (displayingLandscape) {
                        // Shows the controls and returns early, so the hiding block below does not
                        // run.
                        lbActivity.lightBoxView.showControls()
                        lbActivity.window.decorView.apply {
                            removeCallbacks(hideControlsTask)
                            postDelayed(hideControlsTask, 3000L)
                        }
                        return
                    }
                }

                // Otherwise hide the controls of the current player view
                lbActivity.lightBoxView.currentPlayerView?.let { v: View ->
                    val controlsLayouts = ArrayList<ControlsLayout>()
                    androidx.work.h0.v(v, controlsLayouts)
                    // Reached when the fullscreen flag is set or the device is not in landscape.
                    // Each layout leaves indefinite display before its controls are hidden.
                    controlsLayouts.forEach {
                        it.setIndefinite(false)
                        it.hideControls(false)
                    }
                }
            }
        }
    }
}
