package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.graphics.Typeface;

/** The search library's fonts. */
public final class FontUtils {

    private FontUtils() {
    }

    /**
     * The typeface of the library's icon glyphs. The icon font is in no file, so the icons show
     * as their texts in the default typeface.
     */
    public static Typeface getIconTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
