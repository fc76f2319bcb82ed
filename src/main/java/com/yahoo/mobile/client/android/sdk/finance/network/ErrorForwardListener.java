/*
 * Passes each Volley error straight to the wrapped error listener, unchanged.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * Error forward listener which basically forwards to the listener given.
 */
class ErrorForwardListener implements Response.ErrorListener {

    final FinanceClient financeClient;

    final Response.ErrorListener errorListener;

    ErrorForwardListener(FinanceClient financeClient, Response.ErrorListener errorListener) {
        this.financeClient = financeClient;
        this.errorListener = errorListener;
    }

    @Override
    public void onErrorResponse(VolleyError ac) {
        // The wrapped listener is called without a null check, so it must be non-null when this
        // object is built.
        errorListener.onErrorResponse(ac);
    }
}
