/*
 * Shrinks a DoublePlaySwipeRefreshLayout's indicator over the animation's run by setting the
 * layout's scale progress on each frame.
 */
package com.yahoo.mobile.common.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the layout's indicator from full size to nothing.
 */
final class ScaleDownAnimation extends Animation {
    private final DoublePlaySwipeRefreshLayout layout;

    ScaleDownAnimation(DoublePlaySwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Interpolated time 0 gives progress 1 and time 1 gives 0, so at 0.25 the indicator is at
        // 0.75 scale.
        layout.setAnimationProgress(1 - interpolatedTime);
    }
}
