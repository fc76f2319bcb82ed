package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.animation.Animator;

/**
 * Listener of the panorama hint's right arrow: shows the arrow once more after its first fade in
 * and out, as the left arrow's listener does.
 */
public final class PanoRightAnimatorListener extends PanoLeftAnimatorListener {
    public PanoRightAnimatorListener(Animator fadeInLate, Animator fadeOutLate) {
        super(fadeInLate, fadeOutLate);
    }
}
