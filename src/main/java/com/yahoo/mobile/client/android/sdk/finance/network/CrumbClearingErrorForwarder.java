package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.ac;
import com.android.volley.w;

class CrumbClearingErrorForwarder implements w {
	final FinanceClient financeClient;
	final w errorListener;

	CrumbClearingErrorForwarder(FinanceClient client, w errorListener) {
		this.financeClient = client;
		this.errorListener = errorListener;
	}

	@Override
	public void onErrorResponse(ac error) {
		this.financeClient.clearCrumbListeners();
		errorListener.onErrorResponse(error);
	}
}
