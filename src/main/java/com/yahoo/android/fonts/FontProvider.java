package com.yahoo.android.fonts;

import android.content.Context;
import android.graphics.Typeface;

/** The typefaces of the stream cards' styled texts. */
public final class FontProvider {
    private FontProvider() {
    }

    /** A tappable link's typeface. */
    public static Typeface getClickableTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    /** An emphasised text's typeface: the semi-bold font. */
    public static Typeface getEmphasisTypeface(Context context) {
        return TextFontUtils.Font.YAHOO_FONTS_SEMI_BOLD.getTypeface(context);
    }

    public static Typeface getRegularTypeface() {
        return Typeface.DEFAULT;
    }
}
