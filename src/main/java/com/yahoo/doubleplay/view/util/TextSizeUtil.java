package com.yahoo.doubleplay.view.util;

import android.content.Context;

/**
 * Article text sizes for the reader's font size setting: 0 small, 1 medium, 2 large.
 */
public final class TextSizeUtil {

    private static final String[] STYLESHEETS = {"small", "medium", "large"};

    private TextSizeUtil() {
    }

    /** Pixels of body text: 16sp for small, 2sp more for each step up. */
    public static float getBaseTextSize(Context context, int fontSize) {
        return DisplayUtils.getFontSizePx(context, 16 + 2 * sizeClass(fontSize));
    }

    /** Pixels of a title: 8sp over the body text. */
    public static float getTitleTextSize(Context context, int fontSize) {
        return DisplayUtils.getFontSizePx(context, 24 + 2 * sizeClass(fontSize));
    }

    /** The asset stylesheet of the article's web content for the size. */
    public static String getStylesheetPath(int fontSize) {
        return "css/article_" + STYLESHEETS[sizeClass(fontSize)] + ".css";
    }

    private static int sizeClass(int fontSize) {
        return Math.max(0, Math.min(STYLESHEETS.length - 1, fontSize));
    }
}
