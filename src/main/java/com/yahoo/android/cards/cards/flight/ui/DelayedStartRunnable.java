package com.yahoo.android.cards.cards.flight.ui;

import android.view.animation.Animation;

/**
 * The delayed start of a flight view's animation: starts the view's animation and runs the end
 * action once it ends, or at once when the view has no animation.
 */
class DelayedStartRunnable implements Runnable, Animation.AnimationListener {
    private final AnimatedFlightView view;

    DelayedStartRunnable(AnimatedFlightView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.animation == null) {
            onAnimationEnd(null);
            return;
        }
        view.animation.setAnimationListener(this);
        view.startAnimation(view.animation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view.endAction != null) {
            view.endAction.run();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
