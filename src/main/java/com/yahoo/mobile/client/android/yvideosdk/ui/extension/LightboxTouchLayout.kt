/*
 * A FrameLayout that inspects each touch and then passes it on unchanged to its children, acting
 * in one of two ways fixed by which constructor built it. Built for a LightBoxActivity, it handles
 * only landscape. A touch while the system bars show hides them at once. A touch while they are
 * hidden shows the player controls and schedules the activity's hide task three seconds later.
 * Built for an InlineVideoPlayerManager, it forwards every touch to that manager's impression
 * tracker.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class LightboxTouchLayout : FrameLayout {
    /**
     * 0 pairs with an activity target and 1 with an inline manager; dispatchTouchEvent casts
     * target by this value, so the two must be set together.
     */
    private val mode: Int
    private val target: Any

    constructor(activity: LightBoxActivity) : super(activity) {
        mode = 0
        target = activity
    }

    internal constructor(activity: LightBoxActivity, inlineVideoPlayerManager: InlineVideoPlayerManager) : super(activity) {
        mode = 1
        target = inlineVideoPlayerManager
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                run {
                    val activity = target as LightBoxActivity
                    val hideSystemUiTask: Runnable = activity.hideSystemUiTask
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        val rootView = activity.window.decorView
                        val uiOptions = rootView.systemUiVisibility
                        if ((uiOptions and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            // system UI is not currently hidden, so we can hide it
                            rootView.removeCallbacks(hideSystemUiTask)
                            hideSystemUiTask.run()
                        } else {
                            // system UI is currently hidden, so show here as well
                            // and set a timer for the UI to be hidden again
                            val lightboxView = activity.lightBoxView
                            lightboxView.showControls()
                            // Each touch while hidden restarts the 3000 ms countdown, so the bars
                            // hide three seconds after the last touch, not the first.
                            rootView.removeCallbacks(hideSystemUiTask)
                            rootView.postDelayed(hideSystemUiTask, 3000L)
                        }
                    }
                }
            }
            1 -> run {
                val inlineVideoPlayerManager = target as InlineVideoPlayerManager
                val impressionTracker = inlineVideoPlayerManager.impressionTracker
                impressionTracker.onTouchEvent(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
