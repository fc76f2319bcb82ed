/*
 * Success listener for a preceding request. A non-null response starts a crumb fetch through the
 * client with the stored success and failure listeners. A null response clears the client's crumb
 * listeners and reports a null error.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.Response;

/**
 * Listener that fetches the crumb once the preceding request has succeeded
 */
class CrumbRetryListener implements Response.Listener<String> {
	final FinanceClient financeClient;
	/**
	 * crumbSuccess and crumbFail are never called here; they are only handed on to fetchCrumb.
	 */
	final Response.Listener crumbSuccess;
	final Response.ErrorListener crumbFail;
	final Response.ErrorListener errorListener;

	CrumbRetryListener(FinanceClient client,
			Response.Listener crumbSuccess,
			Response.ErrorListener crumbFail,
			Response.ErrorListener errorListener) {
		this.financeClient = client;
		this.crumbSuccess = crumbSuccess;
		this.crumbFail = crumbFail;
		this.errorListener = errorListener;
	}

	@Override
	public void onResponse(String crumb) {
		if (crumb != null) {
			financeClient.fetchCrumb(crumbSuccess, crumbFail);
		} else {
			financeClient.clearCrumbListeners();
			errorListener.onErrorResponse(null);
		}
	}
}
