/*
 * Draws a three-quarter ring arc inside its bounds, and only while running, a flag that start and
 * stop flip and that each follows with a request to redraw.
 */
package com.yahoo.mobile.client.share.activity.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A spinner over an avatar while it loads: a ring arc, drawn while started. */
public class SpinnerDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;

    public SpinnerDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 density-independent pixels, so 8 screen pixels at density 2.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF6001D2);
    }

    public void start() {
        running = true;
        invalidateSelf();
    }

    public void stop() {
        running = false;
        invalidateSelf();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (running) {
            float inset = paint.getStrokeWidth();
            oval.set(getBounds());
            // Insetting by the whole stroke width keeps the stroke inside the bounds: with
            // 48-pixel bounds and an 8-pixel stroke, the oval spans 8 to 40.
            oval.inset(inset, inset);
            // Starts at the top (-90 degrees) and sweeps 270 degrees clockwise, leaving a quarter
            // of the ring empty.
            canvas.drawArc(oval, -90, 270, false, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the arc covers only part of the bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
