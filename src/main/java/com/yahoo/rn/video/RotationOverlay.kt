package com.yahoo.rn.video

import android.animation.TimeInterpolator
import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The cover that RotationTransitionView shows across a display rotation (its callers: that
 * view, ScaleOnLayoutListener, DeferredAction, LayoutCleanup and the PiP restore animation):
 * an overlay over the activity with the image as it was, turned by the rotation; once laid out in
 * the new orientation it turns back and scales to fit, waits until the view under it has been laid
 * out again, and fades out.
 */
internal object RotationOverlay {
    /** The overlay shown now; a newer one replaces it, and the older one's steps then stop. */
    @JvmField
    var overlay: FrameLayout? = null

    @JvmField
    val revealInterpolator: TimeInterpolator = DecelerateInterpolator()

    /** Frames to wait for the view under the cover before it is revealed anyway. */
    private const val MAX_REVEAL_FRAMES = 30

    fun beginRotation(
        activity: Activity,
        width: Int,
        height: Int,
        degrees: Float,
        relaid: () -> Boolean,
        setImage: (ImageView) -> Unit,
    ) {
        cancelRotation()
        val container = FrameLayout(activity)
        val image = ImageView(activity)
        image.scaleType = ImageView.ScaleType.FIT_XY
        image.rotation = degrees
        setImage(image)
        container.addView(image, FrameLayout.LayoutParams(width, height, Gravity.CENTER))
        container.addOnLayoutChangeListener(ScaleOnLayoutListener(container, width, height, image, relaid))
        overlay = container
        (activity.window.decorView as ViewGroup).addView(
            container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
    }

    /**
     * Once [ready] answers true (or after [MAX_REVEAL_FRAMES] frames, counted by [attempt]), runs
     * [reveal], or fades the overlay out without one; nothing once another overlay has replaced it.
     */
    @JvmStatic
    fun revealWhenReady(container: FrameLayout, ready: () -> Any?, attempt: Int, reveal: (() -> Any?)?) {
        if (overlay !== container) return
        if (ready() != true && attempt < MAX_REVEAL_FRAMES) {
            container.postOnAnimation { revealWhenReady(container, ready, attempt + 1, reveal) }
            return
        }
        if (reveal != null) reveal() else fadeOutOverlay(container)
    }

    @JvmStatic
    fun fadeOutOverlay(layout: FrameLayout) {
        layout.animate().alpha(0f).setDuration(150L).setInterpolator(revealInterpolator)
            .withEndAction(LayoutCleanup(layout, 1)).start()
    }

    @JvmStatic
    fun removeOverlay(layout: FrameLayout) {
        (layout.parent as? ViewGroup)?.removeView(layout)
    }

    /** Drops the overlay shown now at once. */
    fun cancelRotation() {
        val current = overlay ?: return
        overlay = null
        current.animate().cancel()
        removeOverlay(current)
    }
}
