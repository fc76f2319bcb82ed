/*
 * Re-exports layout resource ids from the generated R class for cards code to inflate. They are
 * grouped by settings screen and card, and each value is a layout id for a LayoutInflater call.
 */
package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's layout ids.
 */
public final class LayoutIds {
    /**
     * These are the horoscope settings activity, its fragment and one list row.
     */
    public static final int horoscope_settings_activity = R.layout.horoscope_settings_activity;
    public static final int horoscope_settings_fragment = R.layout.horoscope_settings_fragment;
    public static final int horoscope_settings_row = R.layout.horoscope_settings_row;

    /**
     * These are the sports settings activity and one list item.
     */
    public static final int sports_settings_activity = R.layout.sports_settings_activity;
    public static final int sports_settings_list_item = R.layout.sports_settings_list_item;

    /**
     * These are the finance settings screen, a stock setting row, a card stock entry and a card
     * page.
     */
    public static final int finance_settings = R.layout.finance_settings;
    public static final int finance_stock_setting = R.layout.finance_stock_setting;
    public static final int finance_card_stock = R.layout.finance_card_stock;
    public static final int finance_card_page = R.layout.finance_card_page;

    /**
     * These are single-item layouts for a weather forecast day, a sports game, a local listing, an
     * atom poster and a screen video.
     */
    public static final int weather_card_forecast_day = R.layout.weather_card_forecast_day;

    public static final int sports_card_game = R.layout.sports_card_game;

    public static final int local_card_listing = R.layout.local_card_listing;

    public static final int atom_card_poster_view = R.layout.atom_card_poster_view;
    public static final int screen_card_video = R.layout.screen_card_video;

    private LayoutIds() {
    }
}
