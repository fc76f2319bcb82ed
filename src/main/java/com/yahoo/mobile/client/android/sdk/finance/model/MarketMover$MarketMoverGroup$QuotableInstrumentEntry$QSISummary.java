/*
 * Top of the QSISummary chain; its value object leads down to MARKET and then to DAY.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary {

    @SerializedName("value")
    MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary$Value value;
}
