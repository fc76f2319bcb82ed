/*
 * Enumerates the three news prefix kinds: CATEGORY, TICKER and VIEW.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

public enum NewsPrefix {
	CATEGORY,
	TICKER,
	VIEW
}
