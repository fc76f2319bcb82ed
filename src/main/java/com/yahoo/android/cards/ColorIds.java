/*
 * Re-exports color resource ids from the generated R class for cards code. Resolve each one
 * through Resources or ContextCompat.getColor to get the colour itself.
 */
package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's color ids.
 */
public final class ColorIds {
    /**
     * These are the settings action bar and shadow colours, then the card border and the finance
     * card palette.
     */
    public static final int cards_settings_actionbar = R.color.cards_settings_actionbar;
    public static final int cards_dlv_shadow = R.color.cards_dlv_shadow;
    public static final int card_border_color = R.color.card_border_color;
    public static final int card_finance_separator = R.color.card_finance_separator;
    public static final int card_finance_red = R.color.card_finance_red;
    public static final int card_finance_green = R.color.card_finance_green;
    public static final int card_finance_blue = R.color.card_finance_blue;

    /**
     * These are a half-transparent white and the search text colour for the solid theme.
     */
    public static final int cards_transparent_white_50 = R.color.cards_transparent_white_50;
    public static final int card_search_text_solid_theme = R.color.card_search_text_solid_theme;

    /**
     * These are the parcel card status colours, one per hue.
     */
    public static final int card_parcel_status_purple = R.color.card_parcel_status_purple;
    public static final int card_parcel_status_green = R.color.card_parcel_status_green;
    public static final int card_parcel_status_orange = R.color.card_parcel_status_orange;
    public static final int card_parcel_status_red = R.color.card_parcel_status_red;

    /**
     * The class has no instances and only holds ids.
     */
    private ColorIds() {
    }
}
