/*
 * Reduces a group's QuotableInstrument entries to plain symbol strings.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Equity$EquityGroup {

	List<String> flattenedList;

	@SerializedName("QuotableInstrument")
	List<Equity$EquityGroup$TickerWrapper> quotableInstrument;

	/**
	 * Builds the list on the first call and caches it. Null wrappers and missing tickers are
	 * skipped, but a null symbol is still added. While quotableInstrument is null, this returns
	 * null and caches nothing.
	 */
	public List<String> getSymbols() {
		if (flattenedList == null) {
			if (quotableInstrument == null) {
				return null;
			}
			flattenedList = new ArrayList<String>();
			for (Equity$EquityGroup$TickerWrapper wrapper: quotableInstrument) {
				if (wrapper != null && wrapper.ticker != null) {
					flattenedList.add(wrapper.ticker.symbol);
				}
			}
		}
		return flattenedList;
	}
}
