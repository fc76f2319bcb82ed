package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Nested cookie level; null makes extractFirst return null.
 */
public class CookieQuery$Query$Results {
    @a_2
    public CookieQuery$Query$Results$Item item;
}
