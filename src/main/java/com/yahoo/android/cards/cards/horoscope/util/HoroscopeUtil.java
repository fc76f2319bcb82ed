package com.yahoo.android.cards.cards.horoscope.util;

import com.yahoo.android.cards.CardDrawables;

/**
 * The sign that the horoscope card shows, as the user picked it on the horoscope settings screen;
 * the first sign of the zodiac until a pick.
 */
public final class HoroscopeUtil {
    static final String DEFAULT_SIGN = "aries";
    private static volatile String selectedSign = DEFAULT_SIGN;
    private static final String[] SIGNS = {"aries", "taurus", "gemini", "cancer", "leo", "virgo",
            "libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};
    private static final int[] SIGN_IMAGES = {CardDrawables.horoscope_aries, CardDrawables.horoscope_taurus,
            CardDrawables.horoscope_gemini, CardDrawables.horoscope_cancer, CardDrawables.horoscope_leo,
            CardDrawables.horoscope_virgo, CardDrawables.horoscope_libra, CardDrawables.horoscope_scorpio,
            CardDrawables.horoscope_sagittarius, CardDrawables.horoscope_capricorn,
            CardDrawables.horoscope_aquarius, CardDrawables.horoscope_pisces};

    private HoroscopeUtil() {
    }

    public static String getSelectedSign() {
        return selectedSign;
    }

    public static void setSelectedSign(String sign) {
        selectedSign = sign;
    }

    /** The image of a sign key; 0, no image, for a key that is no sign. */
    public static int getSignImageResource(String sign) {
        for (int i = 0; i < SIGNS.length; i++) {
            if (SIGNS[i].equals(sign)) {
                return SIGN_IMAGES[i];
            }
        }
        return 0;
    }
}
