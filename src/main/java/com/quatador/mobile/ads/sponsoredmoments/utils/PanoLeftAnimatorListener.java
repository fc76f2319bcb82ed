package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * Listener of the panorama hint's left arrow (and, through PanoRightAnimatorListener, its right
 * one): once the arrow's first fade in and out ends, it shows the arrow once more (the late fade
 * in, then the late fade out).
 */
public class PanoLeftAnimatorListener extends AnimatorListenerAdapter {
    public final Animator fadeInLate;
    public final Animator fadeOutLate;

    public PanoLeftAnimatorListener(Animator fadeInLate, Animator fadeOutLate) {
        this.fadeInLate = fadeInLate;
        this.fadeOutLate = fadeOutLate;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AnimatorSet late = new AnimatorSet();
        late.playSequentially(fadeInLate, fadeOutLate);
        late.start();
    }
}
