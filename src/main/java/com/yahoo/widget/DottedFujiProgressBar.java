/*
 * Image view that shows a ProgressDrawable and runs its animation only while the view is attached
 * to a window and visible. The animation stops on detach and whenever the visibility becomes GONE
 * or INVISIBLE.
 */
package com.yahoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class DottedFujiProgressBar extends ImageView {
    public ProgressDrawable progressDrawable;

    public DottedFujiProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.progressDrawable = new ProgressDrawable(getContext());
        setImageDrawable(this.progressDrawable);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.progressDrawable.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.progressDrawable.stop();
    }

    @Override
    public final void onVisibilityChanged(@NonNull View view, int i) {
        super.onVisibilityChanged(view, i);
        ProgressDrawable progressDrawable = this.progressDrawable;
        // The field is assigned only after super() returns, so a visibility callback made during
        // construction sees null and is ignored.
        if (progressDrawable == null) {
            return;
        }
        // 8 and 4 are View.GONE and View.INVISIBLE; any other value, such as VISIBLE, restarts the
        // animation.
        if (i == 8 || i == 4) {
            progressDrawable.stop();
        } else {
            progressDrawable.start();
        }
        invalidate();
    }

    @Override
    public void setVisibility(int i) {
        // Acts only on a real change, so setting the same visibility twice neither restarts the
        // drawable nor forces a redraw.
        if (getVisibility() != i) {
            super.setVisibility(i);
            ProgressDrawable progressDrawable = this.progressDrawable;
            if (progressDrawable != null) {
                if (i == 8 || i == 4) {
                    progressDrawable.stop();
                } else {
                    progressDrawable.start();
                }
                postInvalidate();
            }
        }
    }
}
