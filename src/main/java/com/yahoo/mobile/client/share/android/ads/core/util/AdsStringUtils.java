package com.yahoo.mobile.client.share.android.ads.core.util;

/** Text checks of the ads SDK. */
public final class AdsStringUtils {
    private AdsStringUtils() {
    }

    /** Whether the text is null or has no characters. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
