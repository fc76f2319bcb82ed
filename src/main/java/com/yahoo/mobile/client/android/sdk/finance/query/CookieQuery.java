/*
 * Reads a single bid string out of the nested reply tree; extract and extractDbParams both return
 * null, so callers use extractFirst.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CookieQuery implements QueryExtractor<String>{

    @Expose
    public CookieQuery$Query query;

    @Override
    public List<String> extract() { return null; }

    /**
     * Walks query, results and item in order and returns bid, or null at the first missing node.
     */
    public String extractFirst() {
        if(query == null) {
            return null;
        } else if(query.results == null) {
            return null;
        } else if(query.results.item == null) {
            return null;
        } else if(query.results.item.bid == null) {
            return null;
        } else {
            return query.results.item.bid;
        }
    }

    @Override
    public String[] extractDbParams() {
        return null;
    }

}
