/*
 * Reaches the interval summary under JSON key DAY; getSymbols reads volume and percent change from
 * it.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary$Value$Market {

    @SerializedName("DAY")
    MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary$Value$Market$QuoteSummaryInterval quoteSummaryInterval;
}
