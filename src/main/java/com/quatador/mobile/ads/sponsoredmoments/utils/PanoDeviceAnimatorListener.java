package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the panorama hint's device image: once the fade in and both swings have run, the
 * device fades out; a cancelled hint stops its swings.
 */
public final class PanoDeviceAnimatorListener extends AnimatorListenerAdapter {
    public final Animator swingLeft;
    public final Animator swingRight;
    public final Animator fadeOut;

    public PanoDeviceAnimatorListener(Animator swingLeft, Animator swingRight, Animator fadeOut) {
        this.swingLeft = swingLeft;
        this.swingRight = swingRight;
        this.fadeOut = fadeOut;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        swingLeft.cancel();
        swingRight.cancel();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fadeOut.start();
    }
}
