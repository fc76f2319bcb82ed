package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;

public class Equity$EquityGroup$TickerWrapper$Ticker {
    /**
     * Package-private; read by Equity$EquityGroup.getSymbols in this package.
     */
    @a_2("Symbol")
    String symbol;
}
