package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectLong;

/**
 * Holds the values filled from the "DAY" key in Market.
 */
public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry$QSISummary$Value$Market$QuoteSummaryInterval {

    @a_2("volume")
    ObjectLong volume;

    @a_2("pctChange")
    ObjectFloat pctChange;
}
