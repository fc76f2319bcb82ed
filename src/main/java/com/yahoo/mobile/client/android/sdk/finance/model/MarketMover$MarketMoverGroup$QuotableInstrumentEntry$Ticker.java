package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry$Ticker {
    /**
     * Source of MarketMoverItem.symbol; a missing Ticker leaves the symbol null.
     */
    @a_2("Symbol")
    String symbol;
}
