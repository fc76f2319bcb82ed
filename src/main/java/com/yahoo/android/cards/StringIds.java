package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's string ids.
 */
public final class StringIds {
    public static final int cards_settings_title = R.string.cards_settings_title;
    public static final int cards_settings_label_visible = R.string.cards_settings_label_visible;
    public static final int cards_settings_label_hidden = R.string.cards_settings_label_hidden;
    public static final int card_horoscope_settings_title = R.string.card_horoscope_settings_title;

    private StringIds() {
    }
}
