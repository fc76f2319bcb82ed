/*
 * Callback that receives delivered item lists, flagged as offline data or not, or receives a
 * failure notice.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import java.util.List;

public interface DataReceiver<T> {
    public void didReceiveData(List<T> items, boolean isOfflineData);
    public void didFailToReceiveData();
}
