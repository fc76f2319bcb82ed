/*
 * Re-exports dimension resource ids from the generated R class under camelCase names. Each field
 * holds an id to resolve through Resources, not a size.
 */
package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's dimensions.
 */
public final class CardDimens {
    /**
     * These are card-wide and flight and finance card measures.
     */
    public static final int atomCardGuillotineHeight = R.dimen.atom_card_guillotine_height;
    public static final int cardMargin = R.dimen.card_margin;
    public static final int flightCardPromptFlightLineWidth = R.dimen.flight_card_prompt_flight_line_width;
    public static final int flightCardsPromptIconLineSpacing = R.dimen.flight_cards_prompt_icon_line_spacing;
    public static final int financeCardStockIndicatorWidth = R.dimen.finance_card_stock_indicator_width;
    public static final int financeCardStockSeparatorHeight = R.dimen.finance_card_stock_separator_height;

    public static final int cardInnerPadding = R.dimen.card_inner_padding;

    /**
     * This is the image size of a local card listing.
     */
    public static final int localCardListingImageSize = R.dimen.local_card_listing_image_size;

    /**
     * The class has no instances and only holds ids.
     */
    private CardDimens() {
    }
}
