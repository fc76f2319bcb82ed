package com.yahoo.rn.video

import android.content.Context
import android.content.res.Configuration
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.views.ExpoView

/**
 * Root view that, on a display rotation, hands a copy of the active [ImageView]'s
 * drawable and its rendered size to [RotationOverlay].
 */
internal class RotationTransitionView(
    context: Context,
    appContext: AppContext,
) : ExpoView(context, appContext) {

    var transitionEnabled: Boolean = false

    /** Last observed `display.rotation`; `-1` until a display has been seen. */
    private var lastDisplayRotation: Int = -1

    /** Bumped whenever the view's size flips between portrait and landscape. */
    private var relaidGeneration = 0

    /** Returns the last visible [ImageView] with a drawable found in [view]'s subtree. */
    private fun activeImageView(view: View): ImageView? {
        // Keeps the last match in traversal order, so a later or deeper visible ImageView
        // overrides earlier ones.
        var found: ImageView? =
            if (view is ImageView && view.visibility == View.VISIBLE && view.drawable != null) view else null
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = activeImageView(view.getChildAt(i))
                if (child != null) {
                    found = child
                }
            }
        }
        return found
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Seeds the baseline rotation so the first configuration change can compute a delta.
        display?.let { lastDisplayRotation = it.rotation }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val previousRotation = lastDisplayRotation
        val currentDisplay = display ?: return
        val currentRotation = currentDisplay.rotation
        // The baseline is updated even when the transition is skipped below, so the next delta
        // starts from the current rotation.
        lastDisplayRotation = currentRotation

        // -1 means no display has been seen yet, so there is no valid previous rotation.
        if (previousRotation < 0) return
        if (previousRotation == currentRotation) return
        if (!transitionEnabled) return
        if (PipController.inPipMode) return

        val activity = appContext.currentActivity ?: return
        val imageView = activeImageView(this) ?: return
        val drawable = imageView.drawable ?: return
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return
        // Size of the drawable as the ImageView currently renders it.
        val mapped = RectF(
            0f, 0f,
            drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat(),
        )
        // Applies the image matrix, so the result is the on-screen size after fit and scale.
        imageView.imageMatrix.mapRect(mapped)
        val viewWidth = mapped.width().toInt()
        val viewHeight = mapped.height().toInt()
        if (viewWidth <= 0 || viewHeight <= 0) return
        // Skip when the rendered image extends past the ImageView's bounds.
        if (viewWidth > imageView.width + 1 || viewHeight > imageView.height + 1) return

        // Rotation values 0..3 are quarter turns. For example, previous 0 and current 1 gives
        // (0-1+4)%4 = 3, which maps to -90 degrees.
        val normalizedRotationDelta = (previousRotation - currentRotation + 4) % 4
        val rotationDegrees = when (normalizedRotationDelta) {
            1 -> 90f
            2 -> 180f
            3 -> -90f
            else -> return
        }
        // Uses a separate mutated copy so the overlay does not share drawable state with the live
        // ImageView.
        val rotationTargetDrawable = drawable.constantState?.newDrawable(resources)?.mutate() ?: return
        // The overlay compares against this value to detect that a portrait/landscape relayout has
        // happened.
        val generationAtBegin = relaidGeneration
        RotationOverlay.beginRotation(
            activity,
            viewWidth,
            viewHeight,
            rotationDegrees,
            // True once the view has been relaid out since the rotation began.
            { relaidGeneration != generationAtBegin },
            { rotatingImage: ImageView -> rotatingImage.setImageDrawable(rotationTargetDrawable) },
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only cancels when the transition is enabled, since a rotation can only have begun in
        // that case.
        if (transitionEnabled) RotationOverlay.cancelRotation()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Count size changes that flip between portrait and landscape.
        if (w <= 0 || h <= 0 || oldw <= 0 || oldh <= 0) return
        val wasPortrait = oldw < oldh
        val isPortrait = w < h
        if (wasPortrait != isPortrait) {
            relaidGeneration++
        }
    }

}
