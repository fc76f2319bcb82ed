package com.yahoo.mobile.client.android.fuji.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Renders images into a round "orb": the orb is split into equal slices, one a tile; a tile shows
 * its image scaled to cover the orb, and the grid draws the lines between the slices.
 */
public final class OrbUtil {
    private OrbUtil() {
    }

    /** A transparent square orb bitmap of the given side. */
    public static Bitmap orbCreate(int size) {
        return Bitmap.createBitmap(Math.max(size, 1), Math.max(size, 1), Bitmap.Config.ARGB_8888);
    }

    /** Draws the image into slice {@code index} of {@code count}, centred and scaled to cover the orb. */
    public static void orbRenderTile(Bitmap orb, int count, int index, Bitmap image) {
        int size = orb.getWidth();
        float scale = Math.max((float) size / image.getWidth(), (float) size / image.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((size - image.getWidth() * scale) / 2, (size - image.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float sweep = 360f / count;
        new Canvas(orb).drawArc(new RectF(0, 0, size, size), -90 + index * sweep, sweep, true, paint);
    }

    /** Draws the line where slice {@code index} of {@code count} starts; one slice has none. */
    public static void orbRenderGrid(Bitmap orb, int count, int index) {
        if (count < 2) {
            return;
        }
        float r = orb.getWidth() / 2f;
        double angle = Math.toRadians(-90 + index * 360.0 / count);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(Math.max(1, r / 30));
        new Canvas(orb).drawLine(r, r, r + (float) (r * Math.cos(angle)), r + (float) (r * Math.sin(angle)), paint);
    }
}
