package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.ac;
import com.android.volley.w;

/**
 * OptionalErrorForwardingListener - Listener for forwarding Volley Errors
 */
class OptionalErrorForwardingListener implements w {
	final FinanceClient financeClient;
	final w errorListener;

	OptionalErrorForwardingListener(FinanceClient client, w errorListener) {
		this.financeClient = client;
		this.errorListener = errorListener;
	}

	@Override
	public void onErrorResponse(ac error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}
}
