/*
 * Holds the MARKET object of a QSISummary value, on the path down to the DAY summary.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary$Value {

    @SerializedName("MARKET")
    MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary$Value$Market MARKET;
}
