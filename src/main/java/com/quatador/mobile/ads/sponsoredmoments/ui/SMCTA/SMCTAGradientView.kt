package com.quatador.mobile.ads.sponsoredmoments.ui.SMCTA

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.quatador.mobile.ads.sponsoredmoments.utils.SMAnimationUtils

/**
 * The dark gradient behind the call to action at the bottom of a moments ad. Like SMCTATextView it
 * runs the shared call-to-action animation on each draw unless the placement turned it off
 * (panorama ads).
 */
class SMCTAGradientView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var shouldAnimate = true
    private val animatorSet: AnimatorSet = SMAnimationUtils.createAnimatorSet(this)

    init {
        background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(0xB3000000.toInt(), 0x00000000)
        )
    }

    fun setShouldAnimate(shouldAnimate: Boolean) {
        this.shouldAnimate = shouldAnimate
        if (!shouldAnimate) {
            alpha = 1f
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (shouldAnimate) {
            SMAnimationUtils.startAnimation(animatorSet)
        }
    }
}
