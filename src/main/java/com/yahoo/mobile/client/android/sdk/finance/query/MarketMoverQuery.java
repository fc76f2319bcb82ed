/*
 * Collects MarketMover values from a reply whose results node carries either a list of entries or
 * one item. extract prefers the list, passes each entry's item through getMarketMover and keeps
 * only non-null movers. With no list it does the same for the lone item. The type adapter list
 * pairs list and single types for instrument entries and for result entries.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.MarketMover;
import com.yahoo.mobile.client.android.sdk.finance.model.MarketMover$MarketMoverGroup$QuotableInstrumentEntry;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectListTypeAdapter;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarketMoverQuery implements QueryExtractor<MarketMover> {
    public static final List<ObjectTypeAdapter> TYPE_ADAPTERS = Arrays.asList(
            new ObjectTypeAdapter[] {
                    new ObjectListTypeAdapter(
                            MarketMover$MarketMoverGroup$QuotableInstrumentEntry.ARRAY_TYPE,
                            MarketMover$MarketMoverGroup$QuotableInstrumentEntry.SINGLE_TYPE
                    ),
                    new ObjectListTypeAdapter(
                            MarketMoverQuery$ResultWrapper$Result.ARRAY_TYPE,
                            MarketMoverQuery$ResultWrapper$Result.SINGLE_TYPE
                    )
            }
    );

    @Expose
    MarketMoverQuery$Query query;

    /**
     * Static so both branches of extract share it; returns null when any level from item down to
     * the inner response is missing.
     */
    public static MarketMover getMarketMover(MarketMoverQuery$ResultWrapper$Item item) {
        if (item == null || item.response == null
                || item.response.serviceResponse == null
                || item.response.serviceResponse.response == null) {
            return null;
        }
        return item.response.serviceResponse.response.marketmovers;
    }

    @Override
    public List<MarketMover> extract() {
        // Stays null when query or query.results is missing, so unlike the other extractors this
        // can return null rather than an empty list.
        List<MarketMover> list = null;
        if (query != null && query.results != null) {
            list = new ArrayList<MarketMover>();

            // Example: three entries where the second lacks serviceResponse give a list of two
            // movers in reply order; an empty results list gives an empty list.
            if (query.results.results != null) {
                for (MarketMoverQuery$ResultWrapper$Result result : query.results.results) {
                    MarketMover mover = getMarketMover(result.item);
                    if (mover != null) {
                        list.add(mover);
                    }
                }
            } else if (query.results.item != null) {
                // Like the loop, this skips a missing value, so the list never holds a null.
                MarketMover mover = getMarketMover(query.results.item);
                if (mover != null) {
                    list.add(mover);
                }
            }
        }
        return list;
    }

    @Override
    public MarketMover[] extractDbParams() {
        return null;
    }
}
