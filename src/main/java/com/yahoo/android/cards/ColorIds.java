package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's color ids.
 */
public final class ColorIds {
    public static final int cards_settings_actionbar = R.color.cards_settings_actionbar;

    private ColorIds() {
    }
}
