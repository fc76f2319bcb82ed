package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.ac;
import com.android.volley.w;

/**
 * Error forward listener which basically forwards to the listener given.
 */
class ErrorForwardListener implements w {

    final FinanceClient financeClient;

    final w errorListener;

    /**
     * errorListener is not null-checked, so it must be given or every error will throw.
     */
    ErrorForwardListener(FinanceClient financeClient, w errorListener) {
        this.financeClient = financeClient;
        this.errorListener = errorListener;
    }

    @Override
    public void onErrorResponse(ac ac) {
        errorListener.onErrorResponse(ac);
    }
}
