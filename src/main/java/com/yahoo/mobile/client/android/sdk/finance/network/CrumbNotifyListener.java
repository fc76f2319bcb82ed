/*
 * Success listener for a crumb response. A non-null crumb makes the client notify its crumb
 * listeners with the cookie headers for the stored request type. A null crumb clears those
 * listeners and reports a null error.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.Response;

/**
 * Listener for notifying all listeners upon successful crumb fetch
 */
class CrumbNotifyListener implements Response.Listener<String> {
	final FinanceClient financeClient;
	/**
	 * This decides which cookie headers getCookieHeaders builds for the notification.
	 */
	final RequestType requestType;
	final Response.ErrorListener errorListener;

	CrumbNotifyListener(FinanceClient client, RequestType requestType, Response.ErrorListener errorListener) {
		this.financeClient = client;
		this.requestType = requestType;
		this.errorListener = errorListener;
	}

	@Override
	public void onResponse(String crumb) {
		if (crumb != null) {
			//sucess: notify all listeners
			financeClient.notifyCrumbListeners(this.financeClient.getCookieHeaders(requestType));
		} else {
			//failure: clear subscribers
			financeClient.clearCrumbListeners();
			errorListener.onErrorResponse(null);
		}
	}
}
