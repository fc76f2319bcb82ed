/*
 * Draws a three-quarter arc whose start angle follows the uptime clock, and keeps animating by
 * asking the host view for another frame at the end of each draw while running is set. start sets
 * the flag and posts the first redraw. stop only clears the flag, so the next draw paints the arc
 * unturned and asks for no more frames.
 */
package progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * The spinner of the client library's progress bar: an arc that turns once a second while
 * started, redrawing its host view each frame.
 */
public class ProgressDrawable extends Drawable {
    private static final long TURN_MS = 1000L;
    private final View host;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int size;
    private boolean running;

    public ProgressDrawable(Context context, View host) {
        this.host = host;
        // This is 24 dp in pixels, rounded: at density 2 the drawable is 48 px square and its
        // stroke is 6 px wide.
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 8f);
        paint.setColor(0xFF0F69FF);
    }

    public void start() {
        running = true;
        host.postInvalidate();
    }

    public void stop() {
        running = false;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The oval is inset by half the stroke width so that the stroke's outer edge stays inside
        // the bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
        // At uptime 1250 ms the angle is 90, so the arc starts at the right and sweeps 270 degrees
        // clockwise; the minus 90 below puts angle 0 at the top.
        float angle = running ? 360f * (SystemClock.uptimeMillis() % TURN_MS) / TURN_MS : 0f;
        canvas.drawArc(oval, angle - 90, 270, false, paint);
        if (running) {
            host.postInvalidateOnAnimation();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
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
