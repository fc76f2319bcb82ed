/*
 * Volley error listener that passes each error to the wrapped listener when one was given.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * OptionalErrorForwardingListener - Listener for forwarding Volley Errors
 */
class OptionalErrorForwardingListener implements Response.ErrorListener {
	final FinanceClient financeClient;
	final Response.ErrorListener errorListener;

	OptionalErrorForwardingListener(FinanceClient client, Response.ErrorListener errorListener) {
		this.financeClient = client;
		this.errorListener = errorListener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A null errorListener is allowed, so the error is dropped silently when none was supplied
		// and no exception is thrown.
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}
}
