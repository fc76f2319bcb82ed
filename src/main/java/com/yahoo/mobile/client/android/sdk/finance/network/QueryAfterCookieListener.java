/*
 * Runs the second step of a two-stage request. Once a header map arrives, it builds the URL from
 * the stored params and sends the query with those headers. The request queue is chosen by HTTP
 * method and by whether the request type uses OAuth. The query class, adapters, listeners and tag
 * are passed through unchanged.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.Response;

import java.util.List;
import java.util.Map;

/**
 * QueryAfterCookieListener: runs the query once the header map
 * has been received, passing it along with the request.
 */
class QueryAfterCookieListener implements Response.Listener<Map<String, String>> {

    final FinanceClient financeClient;

    final UrlQueryBuilder queryBuilder;

    final Map params;

    final Class gsonQueryClass;

    final List adapters;

    final Response.Listener responseListener;

    final Response.ErrorListener errorListener;

    final Object requestTag;

    QueryAfterCookieListener(FinanceClient financeClient,
            UrlQueryBuilder queryBuilder, Map params, Class gsonQueryClass,
            List adapters, Response.Listener responseListener, Response.ErrorListener errListener, Object requestTag) {
        this.financeClient = financeClient;
        this.queryBuilder = queryBuilder;
        this.params = params;
        this.gsonQueryClass = gsonQueryClass;
        this.adapters = adapters;
        this.responseListener = responseListener;
        this.errorListener = errListener;
        this.requestTag = requestTag;
    }

    @Override
    public void onResponse(Map<String, String> map) {
        // getUrl runs only now, so the URL reflects params as they are when the headers arrive,
        // not when the listener was built.
        FinanceClient.fetchQueryWithUrl(
                financeClient.getRequestQueue(queryBuilder.method,
                        queryBuilder.requestType.useOAuth),
                queryBuilder.method, queryBuilder.getUrl(params), map, gsonQueryClass, adapters,
                responseListener, errorListener, requestTag);
    }
}
