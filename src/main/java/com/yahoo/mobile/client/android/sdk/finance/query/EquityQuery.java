/*
 * Extracts at most one Equity from a nested reply. getMarketMover walks
 * query.results.item.response.serviceResponse.response and returns its marketmovers value, and
 * extract wraps that in a list. The type adapter list pairs the ticker wrapper's list and single
 * types.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.Equity;
import com.yahoo.mobile.client.android.sdk.finance.model.Equity$EquityGroup$TickerWrapper;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectListTypeAdapter;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EquityQuery implements QueryExtractor<Equity> {
    public static List<ObjectTypeAdapter> TYPE_ADAPTERS = Arrays.asList(new ObjectTypeAdapter[] {
            new ObjectListTypeAdapter(
                    Equity$EquityGroup$TickerWrapper.ARRAY_TYPE,
                    Equity$EquityGroup$TickerWrapper.SINGLE_TYPE
            )
    });
    @Expose
    public EquityQuery$Query query;
    
    /**
     * Any missing node returns null; the checks short-circuit left to right, so no deeper field is
     * read after a null.
     */
    public Equity getMarketMover() {
        if (query == null || query.results == null || query.results.item == null
                || query.results.item.response == null
                || query.results.item.response.serviceResponse == null
                || query.results.item.response.serviceResponse.response == null) {
            return null;
        }
        return query.results.item.response.serviceResponse.response.marketmovers;
    }
    
    @Override
    public List<Equity> extract() {
        // A new mutable list of zero or one element, so unlike getMarketMover this never returns
        // null.
        List<Equity> list = new ArrayList<Equity>();
        Equity equity = getMarketMover();
        if (equity != null) {
            list.add(equity);
        }
        return list;
    }
    
    @Override
    public Equity[] extractDbParams() {
        return null;
    }
}
