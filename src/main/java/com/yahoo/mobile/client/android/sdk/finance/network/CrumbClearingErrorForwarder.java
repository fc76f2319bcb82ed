/*
 * On a Volley error, calls the client's clearCrumbListeners and then forwards the same error to
 * the wrapped listener.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class CrumbClearingErrorForwarder implements Response.ErrorListener {
	final FinanceClient financeClient;
	final Response.ErrorListener errorListener;

	CrumbClearingErrorForwarder(FinanceClient client, Response.ErrorListener errorListener) {
		this.financeClient = client;
		this.errorListener = errorListener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// This runs before forwarding, so the wrapped listener sees the already cleared state.
		this.financeClient.clearCrumbListeners();
		errorListener.onErrorResponse(error);
	}
}
