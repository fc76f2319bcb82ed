/*
 * Gson model of the results object, whose exposed result field holds the Watchlist list.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;

import java.util.List;

public class WatchlistQuery$Query$Results {
    @Expose
    public List<Watchlist> result;
}
