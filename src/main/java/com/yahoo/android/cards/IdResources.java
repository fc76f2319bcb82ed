/*
 * Re-exports view ids from the generated R class, so cards code can find views through this class.
 * The fields are grouped by screen or card: horoscope, sports, finance, weather, search, event,
 * atom and screen posters, parcels and local listings. Each value equals its R field, so either
 * one finds the same view.
 */
package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's view ids.
 */
public final class IdResources {
    /**
     * These are the horoscope settings screen and list, then the sign name, period, image and
     * description views.
     */
    public static final int horoscope_settings = R.id.horoscope_settings;
    public static final int horoscope_settings_list = R.id.horoscope_settings_list;
    public static final int horoscope_sign_name = R.id.horoscope_sign_name;
    public static final int horoscope_period = R.id.horoscope_period;
    public static final int horoscope_image = R.id.horoscope_image;
    public static final int horoscope_description_textview = R.id.horoscope_description_textview;

    /**
     * These are the sports settings empty view, its text and its button.
     */
    public static final int sports_settings_empty = R.id.sports_settings_empty;
    public static final int sports_settings_empty_text = R.id.sports_settings_empty_text;
    public static final int sports_settings_empty_button = R.id.sports_settings_empty_button;

    /**
     * These are the finance autocomplete list and the followed stocks view.
     */
    public static final int finance_autocomplete_list = R.id.finance_autocomplete_list;
    public static final int following_stocks = R.id.following_stocks;

    /**
     * These are the views inside a sports card team entry: name, time, score, logo and winner
     * mark.
     */
    public static final int sports_card_team_name_textview = R.id.sports_card_team_name_textview;
    public static final int sports_card_team_time_textview = R.id.sports_card_team_time_textview;
    public static final int sports_card_team_score_textview = R.id.sports_card_team_score_textview;
    public static final int sports_card_team_logo_imageview = R.id.sports_card_team_logo_imageview;
    public static final int sports_card_team_winner_imageview = R.id.sports_card_team_winner_imageview;

    /**
     * These are the stock row views, plus the cards' linear layout.
     */
    public static final int stockSymbol = R.id.stockSymbol;
    public static final int stockName = R.id.stockName;
    public static final int stockSpotCurrent = R.id.stockSpotCurrent;
    public static final int stockVariation = R.id.stockVariation;
    public static final int cards_linear_layout = R.id.cards_linear_layout;

    /**
     * These are the search card's text field, then the weather forecast entry's time, temperature
     * and picture.
     */
    public static final int search_card_search_edittext = R.id.search_card_search_edittext;
    public static final int weather_card_forecast_time_textview = R.id.weather_card_forecast_time_textview;
    public static final int weather_card_forecast_temperature_textview = R.id.weather_card_forecast_temperature_textview;
    public static final int weather_card_forecast_picto_imageview = R.id.weather_card_forecast_picto_imageview;

    /**
     * These are the shared card title, the finance update time, the event card header and the atom
     * poster and screen video views.
     */
    public static final int card_title_textview = R.id.card_title_textview;
    public static final int card_finance_last_updated = R.id.card_finance_last_updated;
    public static final int event_card_title = R.id.event_card_title;
    public static final int event_card_provider_logo = R.id.event_card_provider_logo;
    public static final int atom_card_poster_index_textview = R.id.atom_card_poster_index_textview;
    public static final int atom_card_poster_title_textview = R.id.atom_card_poster_title_textview;
    public static final int atom_card_poster_categoryview = R.id.atom_card_poster_categoryview;
    public static final int atom_card_poster_imageview = R.id.atom_card_poster_imageview;
    public static final int screen_card_video_thumbnail_imageview = R.id.screen_card_video_thumbnail_imageview;
    public static final int screen_card_video_caption_textview = R.id.screen_card_video_caption_textview;
    /**
     * These are the event card's time, creator and location details, with their labels.
     */
    public static final int event_card_time = R.id.event_card_time;
    public static final int event_card_creator = R.id.event_card_creator;
    public static final int event_card_location_name = R.id.event_card_location_name;
    public static final int event_card_location_address = R.id.event_card_location_address;
    public static final int event_card_where_label = R.id.event_card_where_label;
    public static final int event_card_creator_label = R.id.event_card_creator_label;

    /**
     * These are the sports game label and the home and away team views.
     */
    public static final int sports_card_game_label_textview = R.id.sports_card_game_label_textview;
    public static final int sports_card_hometeam_view = R.id.sports_card_hometeam_view;
    public static final int sports_card_awayteam_view = R.id.sports_card_awayteam_view;

    /**
     * These are the parcel card's status text, delivery date and item list.
     */
    public static final int parcel_status_text = R.id.parcel_status_text;
    public static final int parcel_delivery_date = R.id.parcel_delivery_date;
    public static final int parcel_card_items = R.id.parcel_card_items;

    /**
     * These are the local listing's name, review count, distance, photo, rating image and
     * separator.
     */
    public static final int local_card_listing_name_textview = R.id.local_card_listing_name_textview;
    public static final int local_card_listing_review_count_textview = R.id.local_card_listing_review_count_textview;
    public static final int local_card_listing_distance_textview = R.id.local_card_listing_distance_textview;
    public static final int local_card_listing_photo_imageview = R.id.local_card_listing_photo_imageview;
    public static final int local_card_listing_rating_imageview = R.id.local_card_listing_rating_imageview;
    public static final int local_card_listing_separator = R.id.local_card_listing_separator;

    /**
     * The class has no instances and only holds ids.
     */
    private IdResources() {
    }
}
