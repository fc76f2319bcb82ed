/*
 * Persists and delivers a parsed response. When a record class is given, the extractor's database
 * params are saved in the background. Then, if a receiver is set, a server-reachable broadcast
 * comes before the extracted list is delivered with displayLoading false. A null response becomes
 * a failure.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.Response;
import com.yahoo.mobile.client.android.sdk.finance.database.DbHelper;
import com.yahoo.mobile.client.android.sdk.finance.database.DbRecord;
import com.yahoo.mobile.client.android.sdk.finance.database.SaveToDbTask;
import com.yahoo.mobile.client.android.sdk.finance.query.QueryExtractor;

class SaveAndReceiveListener<T extends QueryExtractor> implements Response.Listener<T> {

    final FinanceClient financeClient;

    final DataReceiver receiver;

    final Class gsonClass;

    SaveAndReceiveListener(FinanceClient financeClient, DataReceiver receiver, Class gsonClass) {
        this.financeClient = financeClient;
        this.receiver = receiver;
        this.gsonClass = gsonClass;
    }

    @Override
    public void onResponse(T extractor) {
        // A null extractor is reported as a failure when there is a receiver.
        if (extractor == null) {
            if (receiver != null) {
                receiver.didFailToReceiveData();
            }
        } else {
            // A null gsonClass skips the save, and delivery still happens.
            if (gsonClass != null) {
                SaveToDbTask saveTasks =
                        new SaveToDbTask<DbRecord>(null, gsonClass, (DbRecord[]) extractor.extractDbParams());
                DbHelper.sharedInstance.runDbTask(saveTasks, null);
            }
            if (receiver != null) {
                FinanceClient.broadcastServerReachableMessage();
                // Unlike ExtractorResponseListener, this passes a null extract() result on rather
                // than turning it into a failure.
                receiver.didReceiveData(extractor.extract(), false);
            }
        }
    }
}
