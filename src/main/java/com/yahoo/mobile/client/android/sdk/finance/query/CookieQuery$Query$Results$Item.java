package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Innermost cookie level holding the bid value.
 */
public class CookieQuery$Query$Results$Item {
    @a_2
    public String bid;
}
