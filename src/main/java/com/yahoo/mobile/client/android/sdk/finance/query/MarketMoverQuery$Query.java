/*
 * Top node under MarketMoverQuery.query, leading to the results wrapper.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class MarketMoverQuery$Query {
    @Expose
    MarketMoverQuery$ResultWrapper results;
}
