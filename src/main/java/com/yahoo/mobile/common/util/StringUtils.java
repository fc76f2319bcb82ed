package com.yahoo.mobile.common.util;

import java.text.Normalizer;

/**
 * Null-safe text checks of the news-stream SDK.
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

    /** True when the text holds a character other than white space. */
    public static boolean hasText(CharSequence s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The text in Unicode composed form (NFC), trimmed. */
    public static String normalize(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFC).trim();
    }
}
