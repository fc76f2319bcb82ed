/*
 * Shows an animated plane-finding hint: it fades and slides itself and a separate bottom gradient
 * view into place, and loops a scan animation in the MaskedGridView it inflates.
 * setBottomGradientView must run before show, hide or hideAll, since all three use that lateinit
 * view. show starts a 300 ms fade-in and a 2500 ms endless animator that pushes a back-and-forth
 * progress into the grid view. hide runs the same fade animator in reverse, and hideAll runs when
 * that fade ends. The hiding flag keeps repeated hide calls from restarting the fade-out.
 */
package com.mellabex.arsdk.ui.views.scanning

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.yahoo.R

import ar.sdk.core.ui.ToggleableView

@TargetApi(Build.VERSION_CODES.N)
internal class FindPlaneTipView : FrameLayout, ToggleableView {
    /**
     * Shared by show and hide; each one replaces its listeners before starting, so only one
     * direction updates the views at a time.
     */
    private val alphaAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 300
        interpolator = AccelerateInterpolator()
    }
    /**
     * Its raw 0..1 value is folded in show into a there-and-back progress, so one 2.5 s cycle
     * moves the grid out and back.
     */
    private val scanAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        repeatCount = ValueAnimator.INFINITE
        duration = 2500
        interpolator = LinearInterpolator()
    }

    private lateinit var bottomGradientView: View
    /**
     * True from the start of a fade-out until its end callback; show sets it back to false.
     */
    private var hiding = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr, 0) {
        visibility = View.INVISIBLE
        isClickable = false
        inflate(context, R.layout.scanning_animation_view, this)
    }

    /**
     * Fades the bottom view from colorStart to black at alphaEnd, and gives the grid view colorEnd
     * as its start color, so the two gradients meet at the same color. For example, a gradient
     * height of 100 px and a tip height of 300 px give a ratio of 0.25, so an alphaStart of 200
     * becomes 150.
     */
    fun setBottomGradientView(view: View) {
        bottomGradientView = view

        val colorStart = ContextCompat.getColor(context, R.color.scanning_view_background_gradient_start_color)
        val alphaStart = Color.alpha(colorStart)
        val gradientHeight = resources.getDimensionPixelSize(R.dimen.bottom_gradient_height)
        val totalHeight = gradientHeight + resources.getDimensionPixelSize(R.dimen.find_plane_tip_view_height)
        val ratio = gradientHeight.toFloat() / totalHeight
        val alphaEnd = (1 - ratio) * alphaStart
        val colorEnd = Color.argb(alphaEnd.toInt(), 0, 0, 0)

        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(colorStart, colorEnd))
        // The cast fails if the inflated layout has no view with this id.
        val maskedGridView = findCachedView(R.id.masked_grid_view) as MaskedGridView
        maskedGridView.setStartColor(colorEnd)
        bottomGradientView.background = gradientDrawable
    }

    override fun show() {
        visibility = View.VISIBLE
        bottomGradientView.visibility = View.VISIBLE

        // Removes the listeners from an earlier hide, including the end listener, so a pending
        // hideAll cannot hide the view again.
        alphaAnimator.removeAllUpdateListeners()
        alphaAnimator.removeAllListeners()
        alphaAnimator.addUpdateListener {
            val animatedFraction = it.animatedValue as Float
            alpha = animatedFraction
            bottomGradientView.alpha = animatedFraction

            // Moves from 20 px below to 0 as the fraction goes from 0 to 1; at 0.5 the views sit
            // 10 px low.
            val progress = -20f * animatedFraction + 20f
            translationY = progress
            bottomGradientView.translationY = progress
        }
        alphaAnimator.start()

        scanAnimator.addUpdateListener {
            if (visibility == View.VISIBLE) {
                val maskView = findCachedView(R.id.masked_grid_view) as MaskedGridView
                // Folds 0..1 into 0..1..0: a value of 0.75 becomes 1.5 and then 0.5. Easing
                // follows, so the grid slows at both ends.
                maskView.progress = (it.animatedValue as Float) * 2f
                if (maskView.progress > 1f) {
                    maskView.progress = 2f - maskView.progress
                }
                maskView.progress = AccelerateDecelerateInterpolator().getInterpolation(maskView.progress)
                maskView.invalidate()
            }
        }
        scanAnimator.start()

        hiding = false
    }

    override fun hide() {
        if (hiding) return

        // Detaching the update listener stops further progress writes to the grid during the
        // fade-out.
        scanAnimator.removeAllUpdateListeners()
        scanAnimator.cancel()

        alphaAnimator.removeAllUpdateListeners()
        alphaAnimator.removeAllListeners()
        alphaAnimator.addUpdateListener {
            val animatedFraction = alphaAnimator.animatedValue as Float
            // Runs from 1 down to 0, so the views fade out while sliding back down to 20 px.
            val progress = 1f - animatedFraction
            alpha = progress
            bottomGradientView.alpha = progress

            val translation = -20f * progress + 20f
            translationY = translation
            bottomGradientView.translationY = translation
        }
        alphaAnimator.addListener(object : Animator.AnimatorListener {
            // If show runs before the fade ends, it removes this listener, and the views stay
            // visible.
            override fun onAnimationEnd(animation: Animator) {
                hideAll()
                hiding = false
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        hiding = true
        alphaAnimator.start()
    }

    /**
     * Hides both views at once without a fade, and stops the scan loop.
     */
    fun hideAll() {
        scanAnimator.removeAllUpdateListeners()
        scanAnimator.cancel()

        clearAnimation()
        bottomGradientView.clearAnimation()

        visibility = View.INVISIBLE
        bottomGradientView.visibility = View.INVISIBLE
    }

    private val viewCache = hashMapOf<Int, View>()

    /**
     * Stores each lookup by id. A null result is not stored, so a missing view is looked up again
     * on the next call.
     */
    private fun findCachedView(layoutId: Int): View? {
        var cachedView = viewCache[layoutId]
        if (cachedView == null) {
            cachedView = findViewById(layoutId)
            cachedView?.let { viewCache[layoutId] = it }
        }
        return cachedView
    }
}
