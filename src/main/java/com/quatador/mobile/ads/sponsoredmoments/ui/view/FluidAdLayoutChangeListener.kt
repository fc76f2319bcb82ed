package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.view.View

/**
 * Keeps a fluid GAM ad at the size its content was measured at (used by `GamDisplayAdView.applyFluidAdSize`):
 * when a layout pass gives the ad view another size, the
 * measured width and height are set again.
 */
class FluidAdLayoutChangeListener(
    private val view: GamDisplayAdView,
    private val width: Int,
    private val height: Int
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (right - left != width || bottom - top != height) {
            val lp = v.layoutParams ?: return
            lp.width = width
            lp.height = height
            v.post { v.layoutParams = lp }
        }
    }
}
