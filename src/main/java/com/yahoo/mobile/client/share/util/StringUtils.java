package com.yahoo.mobile.client.share.util;

import android.content.Context;

/** String checks of the shared client library, and the name of its preferences file. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The app's default preferences file, where the library keeps the last signed-in user. */
    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
