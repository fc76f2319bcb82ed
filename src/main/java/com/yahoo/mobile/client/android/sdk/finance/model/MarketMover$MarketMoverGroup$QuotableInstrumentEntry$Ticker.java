/*
 * Gson target carrying a market-mover entry's ticker Symbol string.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry$Ticker {
    @SerializedName("Symbol")
    String symbol;
}
