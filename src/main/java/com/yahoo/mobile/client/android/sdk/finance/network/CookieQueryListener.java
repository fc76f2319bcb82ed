package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.w;
import com.android.volley.x;
import com.yahoo.mobile.client.android.sdk.finance.query.CookieQuery;

class CookieQueryListener implements x<CookieQuery> {

    final FinanceClient financeClient;

    final x successListener;

    final w errorListener;

    CookieQueryListener(FinanceClient financeClient,
            x successListener, w errorListener) {
        this.financeClient = financeClient;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    @Override
    public void onResponse(CookieQuery cookieQuery) {
        // A null cookie is treated as an error, and the error listener then gets null rather than
        // an error object.
        String cookie = cookieQuery.extractFirst();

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
