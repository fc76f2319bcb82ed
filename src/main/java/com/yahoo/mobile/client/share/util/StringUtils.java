package com.yahoo.mobile.client.share.util;

import android.content.Context;

import java.util.Collection;
import java.util.Map;

/** String, collection and map checks of the shared client library, and the name of its preferences file. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Whether the two texts are equal, two nulls included. */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** The app's default preferences file, where the library keeps the last signed-in user. */
    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
