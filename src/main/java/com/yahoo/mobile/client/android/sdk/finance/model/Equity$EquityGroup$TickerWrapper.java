package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;

import java.lang.reflect.Type;
import java.util.List;

public class Equity$EquityGroup$TickerWrapper {
    /**
     * The trailing {} makes an anonymous subclass, so the full generic type survives erasure.
     */
    public static final Type ARRAY_TYPE = new com.google.c.c.a_2<List<Equity$EquityGroup$TickerWrapper>>() {}.getType();
    public static final Type SINGLE_TYPE = new com.google.c.c.a_2<Equity$EquityGroup$TickerWrapper>() {}.getType();

    @a_2("Ticker")
    Equity$EquityGroup$TickerWrapper$Ticker ticker;
}
