/*
 * Innermost Gson target: the Symbol string of one quotable instrument.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;

public class Equity$EquityGroup$TickerWrapper$Ticker {
    @SerializedName("Symbol")
    String symbol;
}
