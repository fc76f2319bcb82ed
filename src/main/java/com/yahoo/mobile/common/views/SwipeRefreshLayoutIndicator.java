/*
 * An ImageView that hosts a ProgressSpinnerDrawable and forwards colour, alpha, rotation and trim
 * to it. setSpinnerRotation and setSpinnerTrim turn a pull fraction into the spinner's pose.
 * startProgress and stopProgress run the drawable, and view animation start and end callbacks are
 * passed on to an optional listener.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Image view hosting the progress spinner drawable of a swipe refresh layout.
 */
public class SwipeRefreshLayoutIndicator extends ImageView {

    private ProgressSpinnerDrawable progressDrawable;
    private Animation.AnimationListener listener;

    /**
     * Animation is enabled on the drawable from construction. startProgress turns it off before
     * starting, and stopProgress turns it back on after stopping.
     */
    public SwipeRefreshLayoutIndicator(Context context, View parent) {
        super(context);
        progressDrawable = new ProgressSpinnerDrawable(context, parent);
        setImageDrawable(progressDrawable);
        progressDrawable.setAnimationEnabled(true);
    }

    public void setSpinnerAlpha(int alpha) {
        progressDrawable.setAlpha(alpha);
    }

    /**
     * super is not called, so the colour reaches the spinner drawable and the view's own
     * background is left unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        progressDrawable.setBackgroundColor(color);
    }

    public void startProgress() {
        progressDrawable.setAnimationEnabled(false);
        progressDrawable.start();
    }

    public void stopProgress() {
        progressDrawable.stop();
        progressDrawable.setAnimationEnabled(true);
    }

    public void setSpinnerRotation(float percentComplete, float currentRotation) {
        // The first 40% of the pull maps to 0 and the rest is stretched by 5/3, so 1.0 maps to
        // 1.0. For example, 0.7 gives a progress of 0.5, and with currentRotation 0 the rotation
        // is (-0.25 + 0.2) * 0.5 = -0.025.
        float progress = Math.max((float) Math.max(percentComplete - 0.4, 0) * 5 / 3, 0f);
        float rotation = (-0.25f + 0.4f * progress + 2 * currentRotation) * 0.5f;
        progressDrawable.setRotation(rotation);
    }

    public void setSpinnerTrim(float percentComplete, float currentRotation) {
        float trimStart = 0f, trimEnd, progress = percentComplete;
        progress = Math.max((float) Math.max(progress - 0.4, 0) * 5 / 3, 0f);
        // Uses the same progress mapping as rotation, and the end is capped at 0.8. For example,
        // 0.7 gives 0.4, and any pull over 1.0 still stops at 0.8.
        trimEnd = progress * .8f;
        trimEnd = Math.min(.8f, trimEnd);
        progressDrawable.setStartEndTrim(trimStart, trimEnd);
    }

    private boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isLollipop()) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (listener != null) {
            // getAnimation() is passed on as the animation argument.
            listener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (listener != null) {
            listener.onAnimationEnd(getAnimation());
        }
    }
}
