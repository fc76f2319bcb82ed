/*
 * Cross-fades two views with AlphaAnimation. That class changes only how a view is drawn, not its
 * own alpha or visibility, so the outgoing view is hidden by the fade-out's end callback.
 */
package com.yahoo.mobile.client.android.homerun.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The older app's cross-fades: the incoming view shows and fades in while the outgoing one fades
 * out and is then hidden.
 */
public final class TransitionAnimations {
    /**
     * Milliseconds, the unit that animateTransition's duration takes.
     */
    public static final int ONE_SECOND = 1000;

    private TransitionAnimations() {
    }

    public static void animateTransition(View in, final View out, long duration) {
        // Made visible first, since an animation on a GONE or INVISIBLE view is not drawn.
        in.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(duration);
        in.startAnimation(fadeIn);
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(duration);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this the outgoing view would show again at full opacity once the fade
                // ends, as the animation does not keep its end state.
                out.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        out.startAnimation(fadeOut);
    }
}
