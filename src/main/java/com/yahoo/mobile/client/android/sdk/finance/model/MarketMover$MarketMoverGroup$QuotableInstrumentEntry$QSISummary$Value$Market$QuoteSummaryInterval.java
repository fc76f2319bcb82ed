/*
 * Gson target for a quote summary interval: volume and percent change as wrapper objects, which
 * getSymbols copies into a MarketMoverItem.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectLong;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary$Value$Market$QuoteSummaryInterval {

    @SerializedName("volume")
    ObjectLong volume;

    @SerializedName("pctChange")
    ObjectFloat pctChange;
}
