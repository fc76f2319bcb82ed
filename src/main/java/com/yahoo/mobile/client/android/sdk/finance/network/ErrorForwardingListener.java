package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.ac;
import com.android.volley.w;

/**
 * ErrorForwardingListener - Listener for forwarding Volley Errors
 */
class ErrorForwardingListener implements w {
	final FinanceClient financeClient;
	final w errorListener;

	/**
	 * Constructor
	 * @param client {@link FinanceClient} instance
	 * @param errorListener {@link w}
	 */
	ErrorForwardingListener(FinanceClient client, w errorListener) {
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
