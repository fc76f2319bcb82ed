/*
 * Exposes two theme attribute ids from the generated R class for cards code to resolve against a
 * theme.
 */
package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The card theme's attributes.
 */
public final class CardAttrs {
    public static final int cards_card_background_color = R.attr.cards_card_background_color;
    public static final int cards_border_width = R.attr.cards_border_width;

    private CardAttrs() {
    }
}
