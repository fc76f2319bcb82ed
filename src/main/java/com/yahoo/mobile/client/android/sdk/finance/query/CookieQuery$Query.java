/*
 * Top node under CookieQuery.query, leading to results and then item.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class CookieQuery$Query {
    @Expose
    public CookieQuery$Query$Results results;
}
