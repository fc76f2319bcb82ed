/*
 * Applies FadeOutParallaxBehavior's fade and parallax to the default carousel container, with all
 * four hooks made final and empty so subclasses cannot add work to them.
 */
package com.yahoo.doubleplay.common.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;

public class CarouselViewBehavior extends FadeOutParallaxBehavior {

    public CarouselViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onPreScroll() {
        // No-op
    }

    @Override
    public final void onPostScroll() {
        // No-op
    }

    @Override
    @FloatRange(from = 0.0, to = 1.0)
    public final void onScrollProgress() {
        // No-op
    }

    @Override
    @IdRes
    public final void initContainer() {
        // No-op
    }
}
