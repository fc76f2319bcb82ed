/*
 * Holds the bid string that CookieQuery.extractFirst returns.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class CookieQuery$Query$Results$Item {
    @Expose
    public String bid;
}
