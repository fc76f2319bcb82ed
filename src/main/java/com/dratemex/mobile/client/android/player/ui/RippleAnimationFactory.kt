/*
 * Builds the steps of a circle ripple animation as zero-argument callbacks, with index choosing
 * the step. Indexes 0 and 1 build FloatAnimators wired to further instances of this class and of
 * RippleProgressCallback. The other indexes run one-off actions on the ripple view.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.LazySerializerProvider

internal class RippleAnimationFactory(private val rippleView: CircleRippleEffectView, private val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (index) {
            // Combines steps 3 and 4 of this class with a progress callback that passes true to
            // updateRadius, using the values 0.25 and 1 and fadeoutDuration.
            0 -> {
                FloatAnimator(
                    RippleAnimationFactory(rippleView, 3),
                    RippleProgressCallback(rippleView, 1),
                    RippleAnimationFactory(rippleView, 4),
                    rippleView.fadeoutDuration,
                    floatArrayOf(0.25f, 1f)
                )
            }
            // Uses growDuration with the values 1 and 0, a progress callback that passes false,
            // and step 2.
            1 -> {
                FloatAnimator(
                    LazySerializerProvider(18),
                    RippleProgressCallback(rippleView, 0),
                    RippleAnimationFactory(rippleView, 2),
                    rippleView.growDuration,
                    floatArrayOf(1f, 0f)
                )
            }
            // Calls fadeEndAction only when the view is no longer animating.
            2 -> {
                if (!rippleView.animating)
                {
                    rippleView.fadeEndAction()
                }
                Unit
            }
            3 -> {
                rippleView.visibility = View.VISIBLE
                Unit
            }
            else -> {
                // Any index other than 0 to 3 starts the fade-out and returns its result.
                CircleRippleEffectView.startFadeout(rippleView)
            }
        }
    }
}
