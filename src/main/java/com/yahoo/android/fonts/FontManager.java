package com.yahoo.android.fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Gives the news stream's views the typeface of a font family.
 */
public final class FontManager {
    private FontManager() {
    }

    public static Typeface getTypeface(Context context, FontFamily family) {
        return family.font.getTypeface(context);
    }
}
