package com.yahoo.mobile.client.android.sdk.finance.query;

import java.util.Collection;

/**
 * Callback for a YQLQuery's outcome: either the parsed items with client and server times, or a
 * failure.
 */
public interface YQLItemReceiver<T> {
    void onReceive(YQLQuery<T> query, Collection<T> items, long clientTimeMS, long serverTimeMS);
    void onError(YQLQuery<T> query, Exception e);
}
