/*
 * Mutable holder for a list of watchlists, exposed as a public field.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;

import java.util.List;

class WatchlistResultsHolder {
	public List<Watchlist> results;
}
