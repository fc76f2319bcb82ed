package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.Response;

/**
 * CrumbFetchListener - Listener to trigger after crumb has been fetched
 * Sets crumb in FinanceClient, then calls crumb success listener
 */
class CrumbFetchListener implements Response.Listener<String> {
	final FinanceClient financeClient;
	final Response.Listener successListener;
	final Response.ErrorListener errorListener;

	/**
	 * Constructor
	 * @param client {@link FinanceClient} instance
	 * @param successListener {@link x}
	 * @param errorListener {@link w}
	 */
	CrumbFetchListener(FinanceClient client,
	                   Response.Listener successListener,
	                   Response.ErrorListener errorListener) {
		this.financeClient = client;
		this.successListener = successListener;
		this.errorListener = errorListener;
	}

	/**
	 * onResponse() - Overriding response handler
	 * @param crumb the crumb attained from HTTP response
	 */
	@Override
	public void onResponse(String crumb) {
		if (crumb != null) {
			this.financeClient.setCrumb(crumb);

			// success callback
			if (successListener != null) {
				successListener.onResponse(crumb);
			}
		} else {
			if (errorListener != null) {
				// A null crumb is reported as an error with a null error object, so error
				// listeners must accept null.
				errorListener.onErrorResponse(null);
			}
		}
	}
}
