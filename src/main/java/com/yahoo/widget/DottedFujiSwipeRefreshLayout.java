/*
 * Pull-to-refresh layout that swaps in a ProgressDrawable as the spinner image and rotates it
 * while dragged. The spinner starts when the settle animation ends in the refreshing state and
 * stops on reset.
 */
package com.yahoo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

public class DottedFujiSwipeRefreshLayout extends BaseRefreshLayout {
    @Override
    public final void setupProgressView() {
        super.setupProgressView();
        // The casts in onAnimationEnd and reset rely on this drawable being a ProgressDrawable.
        // Setting another drawable on the circle view would make them throw ClassCastException.
        super.setCircleImageView(new ProgressDrawable(getContext()));
        setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            @SuppressLint({"NewApi"})
            public final void onAnimationEnd(Animation animation) {
                // When refreshing, the spinner is made fully opaque and started, and the listener
                // is told only if notifyListener is set. The circle's current top is then saved as
                // the offset. Otherwise the layout resets, which also stops the drawable.
                if (DottedFujiSwipeRefreshLayout.this.refreshing) {
                    DottedFujiSwipeRefreshLayout.this.getCircleView().getDrawable().setAlpha(255);
                    ((ProgressDrawable) DottedFujiSwipeRefreshLayout.this.getCircleView().getDrawable()).start();
                    if (DottedFujiSwipeRefreshLayout.this.notifyListener && DottedFujiSwipeRefreshLayout.this.refreshListener != null) {
                        DottedFujiSwipeRefreshLayout.this.refreshListener.onRefresh();
                    }
                    DottedFujiSwipeRefreshLayout.this.currentTargetOffsetTop = DottedFujiSwipeRefreshLayout.this.getCircleView().getTop();
                    return;
                }
                DottedFujiSwipeRefreshLayout.this.reset();
            }
        });
    }

    @Override
    public final void moveSpinner(float f) {
        super.moveSpinner(f);
        // The drag value f is used directly as a rotation in degrees.
        getCircleView().setRotation(f);
    }

    @Override
    public final void reset() {
        super.reset();
        ((ProgressDrawable) getCircleView().getDrawable()).stop();
    }

    public DottedFujiSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    @NonNull
    public CircleView getCircleView() {
        return super.getCircleView();
    }
}
