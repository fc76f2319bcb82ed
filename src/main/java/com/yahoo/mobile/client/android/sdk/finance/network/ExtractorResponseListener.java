/*
 * Turns a parsed Volley response into a list for a data receiver. A null response or a null
 * extracted list is reported as a failure. A non-null list is delivered with displayLoading false,
 * after a server-reachable broadcast.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.Response;
import com.yahoo.mobile.client.android.sdk.finance.query.QueryExtractor;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.util.List;

final class ExtractorResponseListener<T extends QueryExtractor> implements Response.Listener<T> {

    final DataReceiver receiver;

    ExtractorResponseListener(DataReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResponse(T extractor) {
        // A null extractor is reported as a failure when there is a receiver.
        if (extractor == null) {
            if (receiver != null) {
                receiver.didFailToReceiveData();
            }
        } else {
            // The data is extracted even when no receiver is set, though then nothing is delivered
            // or broadcast.
            List extractedData = extractor.extract();
            if (receiver != null) {
                if (extractedData != null) {
                    // The reachable broadcast happens only on a successful delivery, the
                    // counterpart of ReceiverErrorListener's unreachable broadcast.
                    FinanceClient.broadcastServerReachableMessage();
                    receiver.didReceiveData(extractedData, false);
                } else {
                    DebugLog.e("extract() can't return null");
                    receiver.didFailToReceiveData();
                }
            }
        }
    }
}
