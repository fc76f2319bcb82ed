package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;

import java.lang.reflect.Type;
import java.util.List;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry {
    /**
     * The trailing {} makes an anonymous subclass, so the full generic type survives erasure.
     */
    public static final Type ARRAY_TYPE = new com.google.c.c.a_2<List<MarketMover$MarketMoverGroup$QuotableInstrumentEntry>>() {}.getType();
    public static final Type SINGLE_TYPE = new com.google.c.c.a_2<MarketMover$MarketMoverGroup$QuotableInstrumentEntry>() {}.getType();

    /**
     * Any of these parts may be null; getSymbols checks every level before reading.
     */
    @a_2("Ticker")
    MarketMover$MarketMoverGroup$QuotableInstrumentEntry$Ticker ticker;

    @a_2("Quote")
    MarketMover$MarketMoverGroup$QuotableInstrumentEntry$Quote quote;

    @a_2("QSISummary")
    MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary QSISummary;
}
