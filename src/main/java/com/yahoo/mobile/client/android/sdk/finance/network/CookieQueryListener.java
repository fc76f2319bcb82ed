package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.Response;
import com.yahoo.mobile.client.android.sdk.finance.query.CookieQuery;

class CookieQueryListener implements Response.Listener<CookieQuery> {

    final FinanceClient financeClient;

    final Response.Listener successListener;

    final Response.ErrorListener errorListener;

    CookieQueryListener(FinanceClient financeClient,
            Response.Listener successListener, Response.ErrorListener errorListener) {
        this.financeClient = financeClient;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    @Override
    public void onResponse(CookieQuery cookieQuery) {
        // A null cookie, or an empty response, is treated as an error, and the error listener then
        // gets null rather than an error object.
        String cookie = cookieQuery == null ? null : cookieQuery.extractFirst();

        if (cookie != null) {
            // The cookie is stored before the success listener runs, so that listener can already
            // rely on it.
            financeClient.setBCookie(cookie);

            if (successListener != null) {
                successListener.onResponse(cookie);
            }
        } else {
            if (errorListener != null) {
                errorListener.onErrorResponse(null);
            }
        }
    }
}
