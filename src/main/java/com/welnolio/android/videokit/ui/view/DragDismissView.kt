package com.welnolio.android.videokit.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.Interpolator

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.animation.PathInterpolatorCompat

import com.google.android.exoplayer2.a0
import com.welnolio.android.videokit.DragDismissViewStyleable
import com.welnolio.android.videokit.ui.fragment.VideoFragment

import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.min

/** Draggable [ConstraintLayout] which can be dismissed downwards. */
class DragDismissView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /** System status bar fader. */
    private class SystemFader(val window: Window) {
        /**
         * Captured once at construction, so it holds the color before any fading began.
         */
        @ColorInt
        val statusBarColor = window.statusBarColor
        /**
         * Alpha of the original color; fades scale from this rather than from full opacity.
         */
        val statusBarAlpha by lazy { Color.alpha(statusBarColor) }
    }

    /** Listener for the view's dismiss event. */
    interface DismissListener

    companion object {
        /**
         * Ease-out curve used when animating the view back to rest.
         */
        private val INTERPOLATOR: Interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
    }

    /** Percentage of the view's height it needs to be dragged in order to be dismissed. */
    private var dismissPercentage = 0.3f

    /** Amount the view scales down while being dragged. */
    private var dismissScale = 0.5f

    /** Drag distance needed for the view to be dismissed, derived from its height. */
    private var dismissDistance: Int = 0

    /** Amount the view has been dragged. Does not resolve to actual pixels. */
    private var dragOffset = 0f

    /** If the view is pivoting on its top edge. */
    private var isPivotTop = false

    /** If the view is pivoting on its bottom edge. */
    private var isPivotBottom = false

    /** Elasticity factor applied to the drag translation. */
    private var elasticity = 0.8f

    /** Enable or disable drag functionality. */
    var dragEnabled = true

    /** Update system UI colors as part of the fade effect. */
    var faderEnabled = true

    /** System status bar fader instance, if [context] is an [Activity] with window access. */
    private var systemFader: SystemFader? = null

    /** The action of the last [MotionEvent] intercepted in the hierarchy. */
    private var touchAction: Int = 0

    /** Interface for observing the view's dismiss events. */
    private var dismissListener: DismissListener? = null

    init {
        // If the context is an activity, obtain system fader access.
        if (context is Activity) systemFader = SystemFader(context.window)

        // Obtain any customized parameters from the XML layout definition.
        context.obtainStyledAttributes(
            attrs,
            DragDismissViewStyleable.DragDismissView,
            0,
            0
        ).apply {
            // XML overrides fall back to the same defaults as the property initializers.
            dismissPercentage = getFloat(DragDismissViewStyleable.DragDismissView_dragDismissPercentage, 0.3f)
            dismissScale = getFloat(DragDismissViewStyleable.DragDismissView_dragDismissScale, 0.5f)
            elasticity = getFloat(DragDismissViewStyleable.DragDismissView_dragElasticity, 0.8f)
        }.also { it.recycle() }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, a height of 1000 px with percentage 0.3 gives a 300 px dismiss threshold.
        dismissDistance = (h * dismissPercentage).toInt()
    }

    /** Update the system status bar to the given [delta] and [progress]. */
    @Suppress("DEPRECATION")
    private fun updateStatusBarAlpha(delta: Float, progress: Float) {
        if (faderEnabled) {
            systemFader?.let {
                // A zero delta means the drag was reset, so the original alpha is restored.
                val resetDrag = delta == 0f
                val originalAlpha = it.statusBarAlpha
                // Keeps only the RGB bits so the alpha byte can be replaced.
                val color = it.statusBarColor and 0xFFFFFF
                with(it.window) {
                    if (!resetDrag) {
                        // Fade the status bar out in proportion to the drag progress.
                        statusBarColor = (((1f - progress) * originalAlpha).toInt() shl 24) or color
                    } else {
                        // Restores the alpha captured at construction, not full opacity.
                        statusBarColor = (originalAlpha shl 24) or color
                    }
                }
            }
        }
    }

    /** Smoothly animate the view back to its default position. */
    private fun resetPosition(force: Boolean = false) {
        // Animates only when forced and no touch is down; otherwise it snaps back at once.
        if (touchAction != MotionEvent.ACTION_DOWN && force) {
            animate()
                .translationY(0f).scaleX(1f).scaleY(1f)
                .setDuration(200L)
                .setInterpolator(INTERPOLATOR)
                .start()
        } else {
            translationY = 0f
            scaleX = 1f
            scaleY = 1f
        }
        dragOffset = 0f
        isPivotBottom = false
        // Both pivot flags end up false.
        isPivotTop = isPivotBottom
        updateStatusBarAlpha(0f, 0f)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Recorded so resetPosition can tell whether a finger is still down.
        touchAction = ev.action
        return super.onInterceptTouchEvent(ev)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // Do not interfere with parent if [dragEnabled] is disabled.
        if (!dragEnabled) {
            super.onNestedPreScroll(target, dx, dy, consumed)
            return
        }
        // Once a pivot is chosen, scrolling back toward rest is taken here before the child
        // scrolls.
        val shouldPivotBottom = isPivotBottom && dy > 0
        val shouldPivotTop = isPivotTop && dy < 0
        if (shouldPivotBottom || shouldPivotTop) {
            applyDragDelta(dy)
            // Marks the whole vertical delta as consumed so the child does not scroll it as well.
            consumed[1] = dy
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        // Do not interfere with parent if [dragEnabled] is disabled.
        if (!dragEnabled) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
            return
        }
        // Only overscroll the child could not use moves the view.
        applyDragDelta(dyUnconsumed)
    }

    /** Apply the given [delta] to the view's drag offset, translation and scale. */
    private fun applyDragDelta(delta: Int) {
        if (delta != 0) {
            dragOffset += delta.toFloat()
            // A positive offset is past rest, so the view snaps back instead.
            if (dragOffset > 0) {
                resetPosition()
                return
            }
            // The first drag direction fixes the pivot until the offset returns to zero.
            if (delta < 0 && !isPivotTop && !isPivotBottom) {
                isPivotBottom = true
                pivotY = height.toFloat()
            } else if (delta > 0 && !isPivotBottom && !isPivotTop) {
                isPivotTop = true
                pivotY = 0f
            }
            // Logarithmic damping of the drag distance.
            val factor = log10(abs(dragOffset) / dismissDistance + 1f)
            // With distance 300, factor 0.30 and elasticity 0.8, the translation is about 72 px.
            var translation = dismissDistance * factor * elasticity
            if (isPivotTop) {
                translation *= -1f
            }
            translationY = translation
            // With scale 0.5 and factor 0.30, the view scales to 0.85.
            val scale = 1 - (1 - dismissScale) * factor
            scaleX = scale
            scaleY = scale
            var fadeDelta = 0f
            // Crossing back past the starting point clears the drag state completely.
            if ((isPivotBottom && dragOffset >= 0) || (isPivotTop && dragOffset <= 0)) {
                dragOffset = 0f
                isPivotTop = false
                isPivotBottom = false
                translationY = 0f
                scaleX = 1f
                scaleY = 1f
            } else {
                fadeDelta = translation
            }
            // Progress is clamped to 1 so the status bar alpha never goes negative.
            updateStatusBarAlpha(fadeDelta, min(1f, abs(dragOffset) / dismissDistance))
        }
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        // Accepts only vertical nested scrolls, so horizontal scrolling is left to the children.
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }

    /** When scrolling has stopped, dismiss or animate the view back. */
    override fun onStopNestedScroll(child: View) {
        // Do not interfere with parent if [dragEnabled] is disabled.
        if (!dragEnabled) {
            super.onStopNestedScroll(child)
            return
        }

        // Potentially dismiss depending on the user's dismiss threshold.
        if (abs(dragOffset) >= dismissDistance) {
            // Makes the bars transparent so the screen beneath is visible during the dismiss.
            if (faderEnabled) {
                systemFader?.run {
                    // Clear the window background behind the view.
                    this.window.decorView.setBackgroundColor(Color.TRANSPARENT)

                    // Make the navigation bar fully transparent.
                    this.window.let {
                        // Clearing the alpha byte keeps the RGB but makes the bar fully
                        // transparent.
                        it.navigationBarColor = it.navigationBarColor and 0xFFFFFF
                    }
                }
            }

            // Trigger the dismiss action on the [dismissListener].
            dismissListener?.also {
                ((it as a0).b as VideoFragment).requireActivity().onBackPressed()
            }
        } else {
            // Forces the animated return when the drag fell short of the threshold.
            resetPosition(true)
        }
    }

    /**
     * Attach the given listener for the view's dismiss event.
     *
     * @param onDragDismissedListener Dismiss callback listener for interfacing with view.
     * @see [DismissListener]
     */
    fun setOnDragDismissedListener(onDragDismissedListener: DismissListener) {
        // Replaces any earlier listener; only one is kept.
        dismissListener = onDragDismissedListener
    }
}
