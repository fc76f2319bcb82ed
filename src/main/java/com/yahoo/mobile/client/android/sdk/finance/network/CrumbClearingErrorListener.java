package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.ac;
import com.android.volley.w;

/**
 * CrumbClearingErrorListener - Listener that clears the crumb listeners of FinanceClient, then forwards the error
 */
class CrumbClearingErrorListener implements w {
	final FinanceClient financeClient;
	final w errorListener;

	/**
	 * Constructor
	 * @param client {@link FinanceClient} instance
	 * @param errorListener {@link w}
	 */
	CrumbClearingErrorListener(FinanceClient client, w errorListener) {
		this.financeClient = client;
		this.errorListener = errorListener;
	}

	/**
	 * onErrorResponse() - Overriding error handler
	 * @param error the error
	 */
	@Override
	public void onErrorResponse(ac error) {
		this.financeClient.clearCrumbListeners();
		errorListener.onErrorResponse(error);
	}
}
