/*
 * Holds a ticker symbol normalized by trimming and English-locale upper-casing, so equality,
 * hashing and toString all compare the normalized text.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import java.util.Locale;

public final class Symbol {

	private final String symbol;

	public Symbol(String symbol) {
		this.symbol = symbol.trim().toUpperCase(Locale.ENGLISH);
	}

	@Override
    public final int hashCode() {
		return symbol.hashCode();
	}

	@Override
    public final boolean equals(Object o) {
		return o instanceof Symbol && symbol.equals(((Symbol) o).symbol);
	}

	@Override
    public final String toString() {
		return symbol;
	}
}
