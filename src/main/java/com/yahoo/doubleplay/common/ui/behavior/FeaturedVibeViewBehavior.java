/*
 * Fade-out parallax behaviour for the featured vibe view that subclasses FadeOutParallaxBehavior
 * and supplies only its container view id through getContainerViewId.
 */
package com.yahoo.doubleplay.common.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.doubleplay.R;

public class FeaturedVibeViewBehavior extends FadeOutParallaxBehavior {

    private static final String TAG = "FeaturedVibeViewBehavior";

    public FeaturedVibeViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final int getContainerViewId() {
        return R.id.featured_vibe_view_container;
    }
}
