/*
 * Forwards animation progress to the ripple view's updateRadius, passing false as the second
 * argument for index 0 and true for any other index.
 */
package com.dratemex.mobile.client.android.player.ui

internal class RippleProgressCallback(private val rippleView: CircleRippleEffectView, private val index: Int) : (Float) -> Unit {
    override fun invoke(progress: Float): Unit {
        when (index) {
            0 -> {
                rippleView.updateRadius(progress, false)
            }
            else -> {
                rippleView.updateRadius(progress, true)
            }
        }
    }
}
