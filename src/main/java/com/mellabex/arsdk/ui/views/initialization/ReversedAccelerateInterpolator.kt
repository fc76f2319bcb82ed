/*
 * Plays AccelerateInterpolator's curve backward: input 0 maps to full output 1, and input 1 maps
 * to 0.
 */
package com.mellabex.arsdk.ui.views.initialization

import android.view.animation.AccelerateInterpolator
import kotlin.math.abs

/**
 * [AccelerateInterpolator] with an inverted progress [0...1].
 */
internal class ReversedAccelerateInterpolator : AccelerateInterpolator() {

    override fun getInterpolation(input: Float): Float {
        return super.getInterpolation(abs(1 - input))
    }
}
