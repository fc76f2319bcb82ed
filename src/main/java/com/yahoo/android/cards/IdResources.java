package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's view ids.
 */
public final class IdResources {
    public static final int horoscope_settings = R.id.horoscope_settings;
    public static final int horoscope_settings_list = R.id.horoscope_settings_list;
    public static final int horoscope_sign_name = R.id.horoscope_sign_name;
    public static final int horoscope_period = R.id.horoscope_period;
    public static final int horoscope_image = R.id.horoscope_image;
    public static final int horoscope_description_textview = R.id.horoscope_description_textview;

    public static final int sports_settings_empty = R.id.sports_settings_empty;
    public static final int sports_settings_empty_text = R.id.sports_settings_empty_text;
    public static final int sports_settings_empty_button = R.id.sports_settings_empty_button;

    public static final int finance_autocomplete_list = R.id.finance_autocomplete_list;
    public static final int following_stocks = R.id.following_stocks;

    public static final int sports_card_team_name_textview = R.id.sports_card_team_name_textview;
    public static final int sports_card_team_time_textview = R.id.sports_card_team_time_textview;
    public static final int sports_card_team_score_textview = R.id.sports_card_team_score_textview;
    public static final int sports_card_team_logo_imageview = R.id.sports_card_team_logo_imageview;
    public static final int sports_card_team_winner_imageview = R.id.sports_card_team_winner_imageview;

    public static final int stockSymbol = R.id.stockSymbol;
    public static final int stockName = R.id.stockName;
    public static final int stockSpotCurrent = R.id.stockSpotCurrent;
    public static final int stockVariation = R.id.stockVariation;
    public static final int cards_linear_layout = R.id.cards_linear_layout;

    private IdResources() {
    }
}
