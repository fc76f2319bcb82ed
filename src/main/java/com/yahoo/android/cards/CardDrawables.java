/*
 * Re-exports drawable resource ids from the generated R class under their resource names, so cards
 * code can reach them through this class. Each value is an id to load through Resources, not an
 * image.
 */
package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's drawable ids.
 */
public final class CardDrawables {
    public static final int ic_action_add = R.drawable.ic_action_add;
    public static final int atom_circle = R.drawable.atom_circle;
    public static final int flight_splash_icon = R.drawable.flight_splash_icon;
    public static final int ic_action_search = R.drawable.ic_action_search;
    /**
     * There is one drawable per zodiac sign, listed from Aries through Pisces.
     */
    public static final int horoscope_aries = R.drawable.horoscope_aries;
    public static final int horoscope_taurus = R.drawable.horoscope_taurus;
    public static final int horoscope_gemini = R.drawable.horoscope_gemini;
    public static final int horoscope_cancer = R.drawable.horoscope_cancer;
    public static final int horoscope_leo = R.drawable.horoscope_leo;
    public static final int horoscope_virgo = R.drawable.horoscope_virgo;
    public static final int horoscope_libra = R.drawable.horoscope_libra;
    public static final int horoscope_scorpio = R.drawable.horoscope_scorpio;
    public static final int horoscope_sagittarius = R.drawable.horoscope_sagittarius;
    public static final int horoscope_capricorn = R.drawable.horoscope_capricorn;
    public static final int horoscope_aquarius = R.drawable.horoscope_aquarius;
    public static final int horoscope_pisces = R.drawable.horoscope_pisces;

    /**
     * These are the search card's icons and bar backgrounds. The _white and _postcard variants sit
     * beside their base ids.
     */
    public static final int cards_search_icon = R.drawable.cards_search_icon;
    public static final int cards_search_icon_white = R.drawable.cards_search_icon_white;
    public static final int search_card_search_bar = R.drawable.search_card_search_bar;
    public static final int search_card_search_bar_postcard = R.drawable.search_card_search_bar_postcard;

    /**
     * The class has no instances and only holds ids.
     */
    private CardDrawables() {
    }
}
