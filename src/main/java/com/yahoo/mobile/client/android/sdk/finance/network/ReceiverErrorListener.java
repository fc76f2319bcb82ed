package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.ac;
import com.android.volley.w;

final class ReceiverErrorListener implements w {

    final DataReceiver receiver;

    ReceiverErrorListener(DataReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onErrorResponse(ac error) {
        // Broadcast on every error, even when no receiver is attached.
        FinanceClient.broadcastServerUnreachableMessage();
        if (receiver != null) {
            receiver.didFailToReceiveData();
        }
    }
}
