/*
 * Builds a standalone in-memory cookie store holding every cookie from the given BCookieData, plus
 * one extra HttpCookie that is added last.
 */
package com.yahoo.uda.yi13n;

import com.yahoo.data.bcookieprovider.BCookieData;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;

public final class CookieSyncStore {
    public final CookieStore cookieStore;

    static {
        new CookieManager().getCookieStore();
    }

    public CookieSyncStore(BCookieData bCookieData, HttpCookie httpCookie) {
        HttpCookie primaryCookie = bCookieData.primaryCookie;
        CookieStore cookieStore = new CookieManager().getCookieStore();
        this.cookieStore = cookieStore;
        for (HttpCookie storedCookie : bCookieData.cookieStore.getCookies()) {
            // A null URI stores the cookie without tying it to a particular address.
            this.cookieStore.add(null, storedCookie);
        }
        // It is added after the copied cookies, so it replaces any copied cookie that matches it.
        this.cookieStore.add(null, httpCookie);
    }
}
