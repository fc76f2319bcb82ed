/*
 * An animation listener that acts only at the start: the view it holds turns VISIBLE before the
 * first frame, so a fade-in of a hidden view can be seen.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.view.View;
import android.view.animation.Animation;

/**
 * A notification view becomes visible as its fade-in starts.
 */
public class FadeInListener implements Animation.AnimationListener {
    private final View view;

    public FadeInListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing to do at the end; the view stays visible.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
