/*
 * Once the overlay container has a nonzero size, scales the image to fit it and animates the
 * rotation back to zero over 300 ms, then runs onEnd through DeferredAction. It detaches after the
 * first sized pass and stops if RotationOverlay.overlay is no longer this container.
 */
package com.yahoo.rn.video

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.math.min

internal class ScaleOnLayoutListener(
    private val container: FrameLayout,
    private val targetWidth: Int,
    private val targetHeight: Int,
    private val image: ImageView,
    private val onEnd: () -> Any?,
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
        if (width <= 0f || height <= 0f) return
        v.removeOnLayoutChangeListener(this)
        if (RotationOverlay.overlay !== container) return
        // Fits the target's aspect ratio inside the container: a 1080x1920 container with a
        // 1920x1080 target gives min(1080, 3413) / 1920 = 0.5625.
        val scale = min(width, targetWidth.toFloat() / targetHeight * height) / targetWidth
        image.animate()
            .rotation(0f)
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(300L)
            .setInterpolator(RotationOverlay.revealInterpolator)
            .withEndAction(DeferredAction(1, container, onEnd))
            .start()
    }
}
