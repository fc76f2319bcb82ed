package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.w;
import com.android.volley.x;

/**
 * Listener that fetches the crumb once the preceding request has succeeded
 */
class CrumbRetryListener implements x<String> {
	final FinanceClient financeClient;
	final x crumbSuccess;
	final w crumbFail;
	final w errorListener;

	CrumbRetryListener(FinanceClient client,
			x crumbSuccess,
			w crumbFail,
			w errorListener) {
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
			// errorListener is called without a null check.
			errorListener.onErrorResponse(null);
		}
	}
}
