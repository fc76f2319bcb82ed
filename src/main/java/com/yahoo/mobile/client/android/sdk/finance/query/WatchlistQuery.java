/*
 * Gson model of a watchlist response shaped as query.results.result. It hands out its items
 * through QueryExtractor, and turns any missing level into an empty list or an empty array.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectListTypeAdapter;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectTypeAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WatchlistQuery implements QueryExtractor<Watchlist> {
    /**
     * A single ObjectListTypeAdapter that pairs Watchlist's array and single types, exposed for
     * use when the Gson parser is built.
     */
    public final static List<ObjectTypeAdapter> TYPE_ADAPTERS
            = Arrays.asList((ObjectTypeAdapter)new ObjectListTypeAdapter(
                    Watchlist.ARRAY_TYPE, Watchlist.SINGLE_TYPE));

    @Expose
    public WatchlistQuery$Query query;

    /**
     * Returns null when query, results or result is missing.
     */
    public List<Watchlist> getWatchlist() {
        return (query == null || query.results == null || query.results.result == null ?
                null : query.results.result);
    }

    @Override
    public List<Watchlist> extract() {
        List<Watchlist> watchlist = getWatchlist();
        return watchlist != null ? watchlist : Collections.<Watchlist>emptyList();
    }

    @Override
    public Watchlist[] extractDbParams() {
        List<Watchlist> watchlist = extract();
        // The array is sized to the list, so an empty response yields a zero-length array.
        return watchlist.toArray(new Watchlist[watchlist.size()]);
    }
}
