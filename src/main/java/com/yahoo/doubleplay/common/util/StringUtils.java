package com.yahoo.doubleplay.common.util;

import android.text.Html;

/**
 * Null-safe text helpers of the news stream.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /**
     * Text taken from a web page as plain text: markup dropped, entities decoded, white space at
     * the ends trimmed. Null stays null.
     */
    public static String sanitize(String s) {
        if (s == null) {
            return null;
        }
        return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
