/*
 * Wraps one quotable instrument's Ticker object as Gson reads it; the Type constants give Gson the
 * generic list type and the single type for parsing.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

public class Equity$EquityGroup$TickerWrapper {
    public static final Type ARRAY_TYPE = new com.google.gson.reflect.TypeToken<List<Equity$EquityGroup$TickerWrapper>>() {}.getType();
    public static final Type SINGLE_TYPE = new com.google.gson.reflect.TypeToken<Equity$EquityGroup$TickerWrapper>() {}.getType();

    @SerializedName("Ticker")
    Equity$EquityGroup$TickerWrapper$Ticker ticker;
}
