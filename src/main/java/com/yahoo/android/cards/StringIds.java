/*
 * Re-exports the cards library's string resource ids from the app's generated R class, one public
 * constant each, so card code can name them as StringIds fields instead of importing R. The fields
 * hold ids, not text: the text is read from a Context, as EventData.getCardTitle does with
 * card_event_title. Renaming or removing a resource named here stops this class from compiling,
 * since each initializer refers to its R field.
 */
package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's string ids.
 */
public final class StringIds {
    public static final int card_horoscope_settings_title = R.string.card_horoscope_settings_title;

    /**
     * Ids used by the sports settings screen: its label, the messages for no favorites, no results
     * and searching, and its search action.
     */
    public static final int card_sports_settings_activity_label = R.string.card_sports_settings_activity_label;
    public static final int card_sports_settings_no_favorites = R.string.card_sports_settings_no_favorites;
    public static final int card_sports_settings_no_results = R.string.card_sports_settings_no_results;
    public static final int card_sports_settings_searching = R.string.card_sports_settings_searching;
    public static final int card_sports_settings_action_search = R.string.card_sports_settings_action_search;

    /**
     * Ids used by the finance card: its settings search action, the text for a quote's variation
     * and the last-updated text with its date pattern.
     */
    public static final int card_finance_settings_action_search = R.string.card_finance_settings_action_search;
    public static final int card_finance_variation_format = R.string.card_finance_variation_format;
    public static final int card_finance_last_updated = R.string.card_finance_last_updated;
    public static final int card_finance_last_updated_date_format = R.string.card_finance_last_updated_date_format;

    /**
     * Ids used by the weather card, one of them for the spoken description of a forecast.
     */
    public static final int card_weather_temperature_format = R.string.card_weather_temperature_format;
    public static final int card_accessibility_weather_forecast_condition_format = R.string.card_accessibility_weather_forecast_condition_format;

    /**
     * card_event_title is the text that EventData.getCardTitle returns for every event.
     */
    public static final int card_event_title = R.string.card_event_title;
    public static final int card_event_date_at = R.string.card_event_date_at;
    public static final int card_event_date_today = R.string.card_event_date_today;
    public static final int card_event_date_tomorrow = R.string.card_event_date_tomorrow;
    public static final int card_accessibility_atom_category_format = R.string.card_accessibility_atom_category_format;
    public static final int card_accessibility_video_format = R.string.card_accessibility_video_format;

    /**
     * One id for each way a game's status is shown on the sports card.
     */
    public static final int card_sports_status_scheduled_today = R.string.card_sports_status_scheduled_today;
    public static final int card_sports_status_scheduled_tomorrow = R.string.card_sports_status_scheduled_tomorrow;
    public static final int card_sports_status_started = R.string.card_sports_status_started;
    public static final int card_sports_status_final = R.string.card_sports_status_final;

    /**
     * Ids used by the parcel card: its texts and one text for each shipment status.
     */
    public static final int card_parcel_desc_text = R.string.card_parcel_desc_text;
    public static final int card_parcel_seller_text = R.string.card_parcel_seller_text;
    public static final int card_accessibility_header_format = R.string.card_accessibility_header_format;
    public static final int card_parcel_status_unknown = R.string.card_parcel_status_unknown;
    public static final int card_parcel_status_processing = R.string.card_parcel_status_processing;
    public static final int card_parcel_status_shipped = R.string.card_parcel_status_shipped;
    public static final int card_parcel_status_delivered = R.string.card_parcel_status_delivered;
    public static final int card_parcel_status_available = R.string.card_parcel_status_available;
    public static final int card_parcel_status_returned = R.string.card_parcel_status_returned;
    public static final int card_parcel_status_cancelled = R.string.card_parcel_status_cancelled;
    public static final int card_parcel_unknown_text = R.string.card_parcel_unknown_text;

    /**
     * Ids used by the local card: its reviews text and two distance texts.
     */
    public static final int card_local_reviews = R.string.card_local_reviews;
    public static final int card_local_listing_distance_format = R.string.card_local_listing_distance_format;
    public static final int card_local_listing_distance_large_format = R.string.card_local_listing_distance_large_format;

    /**
     * The private constructor keeps the class a holder of constants that is never instantiated.
     */
    private StringIds() {
    }
}
