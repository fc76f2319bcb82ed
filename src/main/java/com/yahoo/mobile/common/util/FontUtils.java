package com.yahoo.mobile.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** Sets a typeface of the system's Roboto family on a text view. */
public final class FontUtils {
    private FontUtils() {
    }

    public static void applyFont(Context context, TextView view, FontFace face) {
        view.setTypeface(getTypeface(context, face));
    }

    public static Typeface getTypeface(Context context, FontFace face) {
        return Typeface.create(face.family, Typeface.NORMAL);
    }
}
