package com.quatador.mobile.ads.sponsoredmoments.panorama

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement

/**
 * Touch listener that SMAdPlacement sets on its pager: the touches go to the placement's gesture
 * detector (its GestureListener), and the pager still handles them.
 */
class PanoTouchListener(private val placement: SMAdPlacement, private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        placement.gestureDetector?.onTouchEvent(event)
        return false
    }
}
