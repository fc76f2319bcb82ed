package com.yahoo.mobile.client.android.yvideosdk.util;

import java.util.Locale;

/**
 * The device's language as the video requests send it, e.g. "en-US".
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
