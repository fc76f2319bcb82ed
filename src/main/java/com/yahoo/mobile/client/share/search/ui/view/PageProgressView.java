/*
 * Draws the image's drawable clipped to a width proportional to a progress value out of 10000.
 * setProgress keeps the old and new values, works out a tenth of the change as a step, and posts
 * message 42 to a main-thread handler. The clip rectangle is built only in onLayout and is applied
 * on every draw.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * A view that renders page loading progress as a partial-width drawable
 */
public class PageProgressView extends ImageView {

    private Rect bounds = new Rect();

    private int previousProgress;
    private int progress;
    private int progressStep;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // progress is expressed in ten-thousandths of the full width
        bounds.left = 0;
        // A width of 800 px and previousProgress 2500 give right = 800 * 2500 / 10000 = 200.
        // Multiplying before dividing means integer truncation only affects the final pixel.
        bounds.right = (r - l) * previousProgress / 10000;
        bounds.top = 0;
        bounds.bottom = b - t;
    }

    public void setProgress(int progress) {
        this.previousProgress = this.progress;
        this.progress = progress;
        // This is a tenth of the change, truncated toward zero: 3000 to 3055 gives 5, and 5000 to
        // 4000 gives -100.
        this.progressStep = (this.progress - this.previousProgress) / 10;
        // Removing pending 42 messages before sending one keeps repeated calls from piling up
        // queued messages.
        handler.removeMessages(42);
        handler.sendEmptyMessage(42);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // The bounds come from the last layout pass, so a new progress value changes the drawn
        // width only after layout runs again.
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }

    protected PageProgressView() {
        super(null);
    }
}
