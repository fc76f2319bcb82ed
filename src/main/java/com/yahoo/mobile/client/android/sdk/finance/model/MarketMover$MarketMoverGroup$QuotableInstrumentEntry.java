/*
 * One raw market-mover instrument as Gson reads it. Ticker, Quote and QSISummary are separate
 * nested objects, and any of them may be missing. The group's getSymbols walks them to build flat
 * items, and the Type constants supply the generic list type and the single type for Gson.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry {
    public static final Type ARRAY_TYPE = new com.google.gson.reflect.TypeToken<List<MarketMover$MarketMoverGroup$QuotableInstrumentEntry>>() {}.getType();
    public static final Type SINGLE_TYPE = new com.google.gson.reflect.TypeToken<MarketMover$MarketMoverGroup$QuotableInstrumentEntry>() {}.getType();

    @SerializedName("Ticker")
    MarketMover$MarketMoverGroup$QuotableInstrumentEntry$Ticker ticker;

    @SerializedName("Quote")
    MarketMover$MarketMoverGroup$QuotableInstrumentEntry$Quote quote;

    @SerializedName("QSISummary")
    MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary QSISummary;
}
