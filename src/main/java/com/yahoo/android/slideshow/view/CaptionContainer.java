/*
 * A RelativeLayout that paints a vertical gradient behind its children across the bottom third of
 * its area.
 */
package com.yahoo.android.slideshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CaptionContainer extends RelativeLayout {
    public final GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, -872415232});

    public CaptionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; turning that off is what makes the gradient appear.
        setWillNotDraw(false);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != 0 && h != 0) {
            // For a height of 300, the gradient runs from y = 200 to 300. A zero-sized layout is
            // skipped.
            this.gradient.setBounds(0, (h * 2) / 3, w, h);
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        this.gradient.draw(canvas);
    }
}
