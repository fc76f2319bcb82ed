package com.yahoo.mobile.client.share.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** Animates images as they are shown: each view that is handed in fades in. */
public class AnimationPool {
    private static final long FADE_IN_MILLIS = 300;

    public void animate(View view) {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(FADE_IN_MILLIS);
        view.startAnimation(fadeIn);
    }
}
