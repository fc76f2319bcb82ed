/*
 * Builds a ValueAnimator in one step. The delay argument sets the animation's duration, not a
 * start delay. The values become the float keyframes, and start and end are each wrapped in a
 * listener and added in that order.
 */
package com.dratemex.mobile.client.android.player.ui

import android.animation.ValueAnimator

class FloatAnimator(
    start: () -> Any?,
    update: (Float) -> Unit,
    end: () -> Any?,
    delay: Long,
    values: FloatArray
) : ValueAnimator() {
    init {
        duration = delay
        setFloatValues(*values)
        addUpdateListener(androidx.media3.ui.FloatUpdateListener(update, 7))
        addListener(AnimatorCallbackListener(start, 1))
        addListener(AnimatorCallbackListener(end, 0))
    }
}
