package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's color ids.
 */
public final class ColorIds {
    public static final int cards_settings_actionbar = R.color.cards_settings_actionbar;
    public static final int cards_dlv_shadow = R.color.cards_dlv_shadow;
    public static final int card_border_color = R.color.card_border_color;

    private ColorIds() {
    }
}
