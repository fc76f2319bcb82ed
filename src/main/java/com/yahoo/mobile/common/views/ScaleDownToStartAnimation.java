package com.yahoo.mobile.common.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the layout's indicator from the scale it had to nothing while moving it back to where
 * it rests before a pull.
 */
final class ScaleDownToStartAnimation extends Animation {
    private final DoublePlaySwipeRefreshLayout layout;

    ScaleDownToStartAnimation(DoublePlaySwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        layout.setAnimationProgress(layout.scaleStart - layout.scaleStart * interpolatedTime);
        DoublePlaySwipeRefreshLayout.access$6800(layout, interpolatedTime);
    }
}
