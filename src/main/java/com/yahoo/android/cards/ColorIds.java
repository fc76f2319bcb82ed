package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's color ids.
 */
public final class ColorIds {
    public static final int cards_settings_actionbar = R.color.cards_settings_actionbar;
    public static final int cards_dlv_shadow = R.color.cards_dlv_shadow;

    private ColorIds() {
    }
}
