package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Top level of the cookie response; null makes extractFirst return null.
 */
public class CookieQuery$Query {
    @a_2
    public CookieQuery$Query$Results results;
}
