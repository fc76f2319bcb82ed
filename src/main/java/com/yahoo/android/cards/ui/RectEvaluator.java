package com.yahoo.android.cards.ui;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * Moves each edge of a rectangle from its start to its end value in step with the animation.
 */
class RectEvaluator implements TypeEvaluator<Rect> {

    @Override
    public Rect evaluate(float fraction, Rect start, Rect end) {
        return new Rect(interpolate(start.left, end.left, fraction), interpolate(start.top, end.top, fraction),
                interpolate(start.right, end.right, fraction), interpolate(start.bottom, end.bottom, fraction));
    }

    private static int interpolate(int start, int end, float fraction) {
        return (int) (start + fraction * (end - start));
    }
}
