/*
 * Nesting level holding the item that carries the bid.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class CookieQuery$Query$Results {
    @Expose
    public CookieQuery$Query$Results$Item item;
}
