package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;

public class MarketMover$MarketMoverGroup$QuotableInstrumentEntry$Quote {

    /**
     * Read by MarketMoverGroup.getSymbols as the item's quote; may be null.
     */
    @a_2("value")
    ObjectFloat value;
}
