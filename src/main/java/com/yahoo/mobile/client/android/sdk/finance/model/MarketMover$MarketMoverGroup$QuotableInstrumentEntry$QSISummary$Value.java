package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary$Value {

    /**
     * Only the "MARKET" member is mapped here.
     */
    @a_2("MARKET")
    MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary$Value$Market MARKET;
}
