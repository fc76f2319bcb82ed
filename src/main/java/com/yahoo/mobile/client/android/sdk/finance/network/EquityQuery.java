/*
 * Top of the Gson mapping for the market movers query. The response nests query, results, item,
 * response, serviceResponse and response before it reaches the marketmovers Equity, which extract
 * returns as a list of at most one. TYPE_ADAPTERS supplies the list adapter that lets ticker
 * wrapper lists arrive as an array or a single object.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.Equity;
import com.yahoo.mobile.client.android.sdk.finance.model.Equity$EquityGroup$TickerWrapper;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectListTypeAdapter;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectTypeAdapter;
import com.yahoo.mobile.client.android.sdk.finance.query.QueryExtractor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Query class for equity
 */
public class EquityQuery implements QueryExtractor<Equity> {
    @Expose
    public EquityQuery$Query query;

    /**
     * A missing level at any depth yields null instead of throwing.
     */
    public Equity getMarketMover() {
        return query != null && query.results != null && query.results.item != null
                && query.results.item.response != null && query.results.item.response.serviceResponse != null
                && query.results.item.response.serviceResponse.response != null ? query.results.item.response.serviceResponse.response.marketmovers : null;
    }

    public static final List<ObjectTypeAdapter> TYPE_ADAPTERS = Arrays.asList(
            new ObjectTypeAdapter[]{new ObjectListTypeAdapter(Equity$EquityGroup$TickerWrapper.ARRAY_TYPE, Equity$EquityGroup$TickerWrapper.SINGLE_TYPE)}
    );

    @Override
    public List<Equity> extract() {
        List<Equity> result = new ArrayList<Equity>();

        Equity equity = getMarketMover();
        if (equity != null) {
            result.add(equity);
        }

        return result;
    }

    @Override
    public Equity[] extractDbParams() {
        // No database parameters are produced, and callers get null rather than an empty array.
        return null;
    }
}
