package com.yahoo.mobile.client.android.ymagine;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Replacement of the native image decoder's bitmap factory (its library is not served): decodes
 * through Android's own BitmapFactory.
 */
public final class BitmapFactory {
    private BitmapFactory() {
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return android.graphics.BitmapFactory.decodeResource(res, id);
    }
}
