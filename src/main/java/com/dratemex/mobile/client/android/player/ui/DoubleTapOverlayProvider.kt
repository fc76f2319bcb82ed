/*
 * Gives lazy access to parts of the double-tap seek overlay. Types 0, 1 and 2 find the ripple
 * view, the seconds view and the root layout by id, and any other type builds the overlay's
 * animator.
 */
package com.dratemex.mobile.client.android.player.ui

import androidx.constraintlayout.widget.ConstraintLayout

class DoubleTapOverlayProvider(
    private val view: DoubleTapToSeekAnimationOverlay,
    private val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (type) {
            0 -> view.findViewById<CircleRippleEffectView>(ViewIds.circle_ripple_animation)
            1 -> view.findViewById<SecondsView>(ViewIds.seconds_view)
            2 -> view.findViewById<ConstraintLayout>(ViewIds.root_animation_layout)
            else -> DoubleTapToSeekAnimationOverlay.createAnimator(view)
        }
    }
}
