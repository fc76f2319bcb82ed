package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * CrumbClearingErrorListener - Listener that clears the crumb listeners of FinanceClient, then forwards the error
 */
class CrumbClearingErrorListener implements Response.ErrorListener {
	final FinanceClient financeClient;
	final Response.ErrorListener errorListener;

	/**
	 * Constructor
	 * @param client {@link FinanceClient} instance
	 * @param errorListener {@link w}
	 */
	CrumbClearingErrorListener(FinanceClient client, Response.ErrorListener errorListener) {
		this.financeClient = client;
		this.errorListener = errorListener;
	}

	/**
	 * onErrorResponse() - Overriding error handler
	 * @param error the error
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		this.financeClient.clearCrumbListeners();
		errorListener.onErrorResponse(error);
	}
}
