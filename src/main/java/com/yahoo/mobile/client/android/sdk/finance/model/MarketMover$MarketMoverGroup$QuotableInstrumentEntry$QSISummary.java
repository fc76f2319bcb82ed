package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary {

    /**
     * One link in the chain getSymbols walks to reach pctChange and volume.
     */
    @a_2("value")
    MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary$Value value;
}
