/*
 * Holds one market-mover group's raw QuotableInstrument entries and turns them into flat
 * MarketMoverItem rows. getSymbols converts them once and caches the result, so later calls return
 * the same list even if quotableInstrument changes afterwards.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectLong;

import java.util.ArrayList;
import java.util.List;

public class MarketMover$MarketMoverGroup {

	List<MarketMover$MarketMoverGroup$MarketMoverItem> flattenedList;

	@SerializedName("QuotableInstrument")
	List<MarketMover$MarketMoverGroup$QuotableInstrumentEntry> quotableInstrument;

	public List<MarketMover$MarketMoverGroup$MarketMoverItem> getSymbols() {
		if (flattenedList != null) {
			return flattenedList;
		}

		// The cache is assigned before the null check, so a group with no instruments returns and
		// keeps an empty list, never null.
		flattenedList = new ArrayList<MarketMover$MarketMoverGroup$MarketMoverItem>();

        if (quotableInstrument == null) {
            return flattenedList;
        }

        for (MarketMover$MarketMoverGroup$QuotableInstrumentEntry entry: quotableInstrument) {
            // Null entries are dropped entirely; every other entry produces an item, even if all
            // of its fields end up null.
            if (entry == null) {
                continue;
            }

            String symbol = null;
            if (entry.ticker != null) {
                symbol = entry.ticker.symbol;
            }

            ObjectFloat quote = null;
            if (entry.quote != null && entry.quote.value != null) {
                quote = entry.quote.value;
            }

            ObjectFloat pctChange = null;
            ObjectLong volume = null;
            // Every link of QSISummary.value.MARKET.DAY is checked. If any link is missing,
            // pctChange and volume both stay null, while symbol and quote are still filled in.
            if (entry.QSISummary != null &&
                    entry.QSISummary.value != null &&
                    entry.QSISummary.value.MARKET != null &&
                    entry.QSISummary.value.MARKET.quoteSummaryInterval != null) {
                pctChange = entry.QSISummary.value.MARKET.quoteSummaryInterval.pctChange;
                volume = entry.QSISummary.value.MARKET.quoteSummaryInterval.volume;
            }

            flattenedList.add(new MarketMover$MarketMoverGroup$MarketMoverItem(symbol, quote, pctChange, volume));
        }
		return flattenedList;
	}
}
