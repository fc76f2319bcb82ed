/*
 * Draws a loading placeholder whose gradient child slides left to right across the container in an
 * endless loop. The sweep starts from startAnimation, which reads measured widths, so it runs only
 * once the view has been both measured and attached: onMeasure and onAttachedToWindow each check
 * the other's condition, and whichever comes second starts it. The shared state is hasMeasured and
 * animator, and a non-null animator means a sweep is running. Detaching, or the window turning not
 * visible, cancels and drops the animator so that a later start rebuilds it with fresh widths.
 */
package com.yahoo.doubleplay.postdetails.presentation.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.yahoo.R;

public class PlaceholderCardLoadingView extends FrameLayout {

    public View placeholderContainer;
    public View animatedGradientView;
    public boolean hasMeasured;
    public ObjectAnimator animator;

    public PlaceholderCardLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void startAnimation() {
        // Returns early while a sweep runs, because onMeasure fires on every layout pass and would
        // otherwise stack animators.
        if (animator != null) return;
        float fromX = -animatedGradientView.getMeasuredWidth();
        // With a 100px gradient and a 300px container, translationX runs from -100 to 400.
        animator = ObjectAnimator.ofFloat(animatedGradientView, "translationX",
                fromX, placeholderContainer.getMeasuredWidth() + animatedGradientView.getMeasuredWidth());
        animator.setInterpolator(new AccelerateInterpolator(1.5f));
        animator.setDuration(700);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hasMeasured) {
            startAnimation();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animatedGradientView.clearAnimation();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        placeholderContainer = findViewById(R.id.placeholder_card_container);
        animatedGradientView = findViewById(R.id.animated_gradient_view);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isAttachedToWindow()) {
            startAnimation();
        }
        hasMeasured = true;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            animatedGradientView.clearAnimation();
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }
}
