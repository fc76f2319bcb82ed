/*
 * Draws a circle filled with backgroundPaint and the initials centred over it, within whatever
 * bounds the host sets. width and height only report the intrinsic size. The paints are public so
 * callers can set colours and text size, and alpha and colour filters apply to both.
 */
package com.yahoo.doubleplay.common.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/** A round avatar placeholder of the given size: the initials, centred on a filled circle. */
public class InitialsDrawable extends Drawable {
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final String initials;
    private final int width;
    private final int height;

    public InitialsDrawable(int width, int height, String initials, Typeface typeface) {
        this.width = width;
        this.height = height;
        this.initials = initials;
        textPaint.setTypeface(typeface);
        // With CENTER alignment, drawText treats x as the text's middle, so draw can pass the
        // bounds' centre x.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side, so in 100x60 bounds the radius is 30 and the circle
        // fits the height.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, backgroundPaint);
        // ascent is negative and descent positive, so this puts the glyphs' vertical middle on the
        // centre: with ascent -28 and descent 8, baseline = centreY + 10.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(initials, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
