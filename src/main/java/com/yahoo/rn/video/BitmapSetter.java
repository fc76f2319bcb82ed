/*
 * Kotlin one-argument callback that puts a bitmap on the captured image view and returns Unit,
 * skipping a null bitmap.
 */
package com.yahoo.rn.video;

import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Sets a non-null bitmap on the image view. */
public final class BitmapSetter implements Function1 {
    public final int kind;
    public final ImageView view;
    public BitmapSetter(ImageView view, int kind) {
        this.kind = kind;
        this.view = view;
    }
    /**
     * The argument is cast to Bitmap before either helper runs, so a non-null argument of another
     * type throws ClassCastException.
     */
    @Override public Object invoke(Object o) {
        // Kind 0 goes to setBitmap and any other kind to setFrom; the two helpers have identical
        // bodies.
        switch (kind) {
            case 0: return setBitmap(view, (Bitmap) o);
            default: return setFrom(view, (Bitmap) o);
        }
    }

    private static Unit setBitmap(ImageView view, Bitmap bmp) {
        if (bmp != null) view.setImageBitmap(bmp);
        return Unit.INSTANCE;
    }
    private static Unit setFrom(ImageView view, Bitmap bmp) {
        if (bmp != null) view.setImageBitmap(bmp);
        return Unit.INSTANCE;
    }
}
