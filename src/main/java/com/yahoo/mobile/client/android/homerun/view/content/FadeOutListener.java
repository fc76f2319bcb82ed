/*
 * An animation listener that acts only at the end: the view it holds turns GONE after the last
 * frame, which also frees its layout space.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.view.View;
import android.view.animation.Animation;

/**
 * A notification view is gone once its fade-out ends.
 */
public class FadeOutListener implements Animation.AnimationListener {
    private final View view;

    public FadeOutListener(View view) {
        this.view = view;
    }

    /**
     * The view must stay visible while it fades; hiding it here would cut the fade short.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
