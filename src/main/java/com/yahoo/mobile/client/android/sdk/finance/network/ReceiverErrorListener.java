/*
 * Turns a Volley error into a failure callback and drops the error itself. Every error first
 * broadcasts server-unreachable, even when no receiver is set.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.VolleyError;
import com.android.volley.Response;

final class ReceiverErrorListener implements Response.ErrorListener {

    final DataReceiver receiver;

    ReceiverErrorListener(DataReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        FinanceClient.broadcastServerUnreachableMessage();
        if (receiver != null) {
            receiver.didFailToReceiveData();
        }
    }
}
