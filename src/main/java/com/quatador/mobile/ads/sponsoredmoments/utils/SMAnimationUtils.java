package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Animations of the sponsored moments views. The views start their animation from onDraw, so a
 * start only takes effect once.
 */
public final class SMAnimationUtils {
    private static final Set<AnimatorSet> sStartedSets =
            Collections.newSetFromMap(new WeakHashMap<AnimatorSet, Boolean>());

    private SMAnimationUtils() {
    }

    /**
     * The call-to-action's animation: the view fades in from transparent.
     */
    public static AnimatorSet createAnimatorSet(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeIn.setDuration(view.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeIn);
        return animatorSet;
    }

    /**
     * Starts the set unless it has already been started.
     */
    public static void startAnimation(AnimatorSet animatorSet) {
        if (animatorSet != null && !animatorSet.isStarted() && sStartedSets.add(animatorSet)) {
            animatorSet.start();
        }
    }
}
