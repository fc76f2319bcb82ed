package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * ErrorForwardingListener - Listener for forwarding Volley Errors
 */
class ErrorForwardingListener implements Response.ErrorListener {
	final FinanceClient financeClient;
	final Response.ErrorListener errorListener;

	/**
	 * Constructor
	 * @param client {@link FinanceClient} instance
	 * @param errorListener {@link w}
	 */
	ErrorForwardingListener(FinanceClient client, Response.ErrorListener errorListener) {
		this.financeClient = client;
		this.errorListener = errorListener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}
}
