/*
 * Holds the quote's value, which getSymbols copies into MarketMoverItem.quote.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry$Quote {

    @SerializedName("value")
    ObjectFloat value;
}
