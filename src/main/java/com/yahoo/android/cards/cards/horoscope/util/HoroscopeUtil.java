package com.yahoo.android.cards.cards.horoscope.util;

/**
 * The sign that the horoscope card shows, as the user picked it on the horoscope settings screen;
 * the first sign of the zodiac until a pick.
 */
public final class HoroscopeUtil {
    static final String DEFAULT_SIGN = "aries";
    private static volatile String selectedSign = DEFAULT_SIGN;

    private HoroscopeUtil() {
    }

    public static String getSelectedSign() {
        return selectedSign;
    }

    public static void setSelectedSign(String sign) {
        selectedSign = sign;
    }
}
