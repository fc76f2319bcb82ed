/*
 * Draws three evenly spaced dots across its bounds and lights one of them according to the uptime
 * clock. start and stop set the running flag and invalidate. While running, each draw schedules
 * another invalidate one frame later, so the spinner redraws about every 300 ms until stopped.
 * Alpha and colour filter go to the one paint used for every dot.
 */
package com.yahoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The dotted spinner: three dots in a row, one lit at a time, the lit dot moving on every frame
 * while started.
 */
public class ProgressDrawable extends Drawable {
    private static final int DOTS = 3;
    private static final long FRAME_MS = 300L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private boolean running;

    public ProgressDrawable(Context context) {
        // Eight density-independent pixels, rounded to whole pixels; the intrinsic width is three
        // of these.
        size = Math.round(8 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.FILL);
    }

    public void start() {
        running = true;
        invalidateSelf();
    }

    public void stop() {
        running = false;
        invalidateSelf();
    }

    /** The dot lit in this frame, or -1 while stopped. */
    int litDot() {
        // At uptime 1000 ms, 1000 / 300 = 3 and 3 % 3 = 0, so the first dot is lit; -1 matches no
        // index, so a stopped spinner draws all dots grey.
        return running ? (int) (SystemClock.uptimeMillis() / FRAME_MS % DOTS) : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float step = b.width() / (float) DOTS;
        // With 72x24 bounds the step is 24, so the radius is 8.
        float radius = Math.min(step, b.height()) / 3f;
        int lit = litDot();
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == lit ? 0xFF0F69FF : 0xFFC7CDD2);
            canvas.drawCircle(b.left + step * (i + 0.5f), b.exactCenterY(), radius, paint);
        }
        if (running) {
            // After stop clears running, the next draw schedules nothing and the loop ends.
            scheduleSelf(this::invalidateSelf, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size * DOTS;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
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
        return PixelFormat.TRANSLUCENT;
    }
}
