/*
 * Market mover categories, each carrying an alias string: three regional and one localized.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

public enum MarketMoverType {
	AS("market_movers_as-v1"),
	EU("market_movers_eu-v1"),
	US("market_movers_us-v1"),
	LOCALIZED("market_movers-v1");

	public final String alias;

	MarketMoverType(String alias) {
		this.alias = alias;
	}
}
