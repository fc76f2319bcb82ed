/*
 * A layout that shows a seek amount in seconds next to a triangle icon and fades them with two
 * FloatAnimators. Setting seconds updates the pluralized text, forward turns the triangle
 * container 180 degrees for backward seeks, and icon swaps the first triangle's image. playForward
 * fades in over half of cycleDuration, then fades out after a delay equal to the fade-in duration;
 * reset cancels both.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

internal class SecondsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
): LinearLayout(context, attrs) {
    var seconds: Int = 0
        set(value) {
            // The value is both the plural count and the format argument, e.g. 10 selects the
            // plural form for 10 and fills in "10".
            secondsText.text =
                context.resources.getQuantityString(PluralIds.quick_seek_x_second, value, value)
            field = value
        }
    var forward: Boolean = true
        set(value) {
            triangleContainer.rotation = if (value) 0f else 180f
            field = value
        }
    /**
     * Read only when the animators are built in init, so later changes do not alter their
     * durations; the default 1000 gives 500 ms for each half.
     */
    var cycleDuration: Long = 1000
    var icon: Int = DrawableIds.ic_10_sec_forward
        set(value) {
            // Zero or negative values are stored but leave the current image unchanged.
            if (value > 0) {
                firstTriangle.setImageResource(value)
            }
            field = value
        }

    /**
     * Resolved on first use, which follows the inflate in init that adds these children.
     */
    private val firstTriangle by lazy { findViewById<ImageView>(ViewIds.triangle_1) }
    private val secondsText by lazy { findViewById<TextView>(ViewIds.seek_text) }
    private val triangleContainer by lazy { findViewById<LinearLayout>(ViewIds.triangle_container) }

    private val firstAnimator: FloatAnimator
    private val secondAnimator: FloatAnimator

    init {
        View.inflate(context, LayoutIds.seconds_view, this)

        // fades the contents in over half a cycle
        firstAnimator = FloatAnimator(
                {
                    firstTriangle.alpha = 0f
                    getSecondsTextView().alpha = 0f
                },
                { alpha ->
                    firstTriangle.alpha = alpha
                    getSecondsTextView().alpha = alpha
                },
                {
                    firstTriangle.alpha = 1f
                    getSecondsTextView().alpha = 1f
                },
                cycleDuration / 2,
                floatArrayOf(0f, 1f)
        )

        // fades the contents out over half a cycle
        secondAnimator = FloatAnimator(
                {
                    firstTriangle.alpha = 1f
                    getSecondsTextView().alpha = 1f
                },
                { alpha ->
                    firstTriangle.alpha = 1f - alpha
                    getSecondsTextView().alpha = 1f - alpha
                },
                {},
                cycleDuration / 2,
                floatArrayOf(0f, 1f)
        )
    }

    internal fun reset() {
        firstAnimator.cancel()
        secondAnimator.cancel()
        // Only the triangle is reset to transparent; the text keeps the alpha at which the
        // animation stopped.
        firstTriangle.alpha = 0f
    }

    /** Fades the contents in over the first half of a cycle and out over the second. */
    fun playForward() {
        firstAnimator.start()
        // Both animators start now, but the delay makes the fade-out begin just as the fade-in
        // ends.
        secondAnimator.startDelay = firstAnimator.duration
        secondAnimator.start()
    }

    fun getSecondsTextView(): TextView {
        return secondsText
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
