package com.yahoo.rn.video;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import kotlin.jvm.functions.Function1;

/** Passes the bitmap to the callback when the copy succeeded, null otherwise. */
public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final Function1 callback;
    public final Bitmap bitmap;
    public PixelCopyCallback(Function1 callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }
    @Override
    public void onPixelCopyFinished(int result) {
        // PixelCopy.SUCCESS is 0; on any other result the callback gets null, never a partly
        // copied bitmap.
        callback.invoke(result == 0 ? bitmap : null);
    }
}
