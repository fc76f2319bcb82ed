package com.yahoo.mobile.common.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the layout's indicator back to where it rests before a pull.
 */
final class AnimateToCorrectPositionAnimation extends Animation {
    private final DoublePlaySwipeRefreshLayout layout;

    AnimateToCorrectPositionAnimation(DoublePlaySwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        DoublePlaySwipeRefreshLayout.access$6800(layout, interpolatedTime);
    }
}
