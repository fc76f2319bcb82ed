/*
 * A frame layout whose behaviour depends on the mode fixed at construction. Mode 1 skips
 * clearFocus while the view is invisible. Mode 0 reveals a debug button on a three-finger press
 * when the ad manager's debug overlay is on.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.view.MotionEvent
import android.widget.Button
import android.widget.FrameLayout
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager

class AdTouchFrameLayout(context: Context, private val mode: Int) :
    FrameLayout(context) {
    override fun clearFocus() {
        when (mode) {
            1 -> if (visibility != INVISIBLE) {
                super.clearFocus()
            }
            else -> super.clearFocus()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                if (SMAdManager.getInstance().isDebugInfoOverlayEnabled) {
                    // ACTION_POINTER_DOWN with a pointer count of 3 means a third finger has just
                    // touched down. The event is not consumed here.
                    if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN && event.pointerCount == 3) {
                        val layoutButton =
                            findViewById<Button>(SponsoredMomentsId.bad_ad_layout_button)
                        // If no child has that id, findViewById returns null and nothing changes.
                        layoutButton?.visibility = VISIBLE
                    }
                }
            }
        }
        // Every mode ends with the default interception, so children still receive the touch.
        return super.onInterceptTouchEvent(event)
    }
}
