/*
 * Implementers supply one string key through a single no-argument getter.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

public interface PollServiceKey {
    String getPollServiceKey();
}
