/*
 * Waits for the overlay container's first layout with a nonzero size, then offsets the image by
 * that size and hands a PipRestoreAnimation to RotationOverlay.revealWhenReady. The listener
 * detaches on that pass, and the placement and reveal are skipped if RotationOverlay.overlay no
 * longer points at this container.
 */
package com.yahoo.rn.video

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

internal class CenterOnLayoutListener(
    private val container: FrameLayout,
    private val image: ImageView,
    private val scaleX: Float,
    private val scaleY: Float,
    private val onEnd: BooleanAction,
    private val target: View,
    private val offsetX: Int,
    private val offsetY: Int,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        val width = (right - left).toFloat()
        val height = (bottom - top).toFloat()
        // Zero-size passes leave the listener attached, so a later measured pass can run it.
        if (width <= 0f || height <= 0f) return
        v.removeOnLayoutChangeListener(this)
        if (RotationOverlay.overlay !== container) return
        // scaleX is a fraction of the width measured from the left edge, re-based on the centre:
        // with width 1000 and scaleX 0.25 the shift is 250 - 500 = -250.
        image.translationX = scaleX * width - width / 2f
        image.translationY = scaleY * height - height / 2f
        val reveal =
            PipRestoreAnimation(container, image, target, offsetX, offsetY, width, height)
        RotationOverlay.revealWhenReady(container, onEnd, 0, reveal)
    }
}
