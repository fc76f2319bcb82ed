package com.yahoo.mobile.common.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the layout's indicator from where the pull left it to the refresh position, the drag
 * distance below the start (below the top when the indicator starts at an offset).
 */
final class AnimateToStartAnimation extends Animation {
    private final DoublePlaySwipeRefreshLayout layout;

    AnimateToStartAnimation(DoublePlaySwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        final int endTarget = layout.usingOffsetTarget ? (int) layout.totalDragDistance
                : (int) (layout.totalDragDistance - Math.abs(layout.originalOffsetTop));
        final int top = layout.targetTop + (int) ((endTarget - layout.targetTop) * interpolatedTime);
        DoublePlaySwipeRefreshLayout.access$6600(layout, top - layout.indicator.getTop(), false);
    }
}
