package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary$Value$Market {

    /**
     * Only the "DAY" interval is mapped; no other interval has a field here.
     */
    @a_2("DAY")
    MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary$Value$Market$QuoteSummaryInterval quoteSummaryInterval;
}
