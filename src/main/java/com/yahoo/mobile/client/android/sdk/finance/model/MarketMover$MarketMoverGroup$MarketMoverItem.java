/*
 * A flat, immutable row for one market mover, holding symbol, quote, percent change and volume.
 * MarketMover$MarketMoverGroup.getSymbols builds it from the nested JSON, and any field may be
 * null when that part of the source entry was missing.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectLong;

public class MarketMover$MarketMoverGroup$MarketMoverItem {

    public final String symbol;
    public final ObjectFloat quote;
    public final ObjectFloat pctChange;
    public final ObjectLong volume;

    public MarketMover$MarketMoverGroup$MarketMoverItem(String symbol, ObjectFloat quote, ObjectFloat pctChange, ObjectLong volume) {
        this.symbol = symbol;
        this.quote = quote;
        this.pctChange = pctChange;
        this.volume = volume;
    }
}
