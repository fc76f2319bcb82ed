/*
 * Holds two integer resource ids for pager offscreen limits. Read the numbers with
 * Resources.getInteger, because the fields are ids.
 */
package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's integer settings.
 */
public final class CardStringIds {
    public static final int config_cardAtomPagerOffscreenLimit = R.integer.config_cardAtomPagerOffscreenLimit;
    public static final int config_cardScreenPagerOffscreenLimit = R.integer.config_cardScreenPagerOffscreenLimit;

    private CardStringIds() {
    }
}
