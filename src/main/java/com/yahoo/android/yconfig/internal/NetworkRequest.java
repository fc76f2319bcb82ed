/*
 * Mutable record of one network request (transport, retry backoff, outcome callback, timestamp,
 * type, listener, context and retry count) with no behaviour of its own.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;

import androidx.appcompat.app.FetchOutcomeCallback;

import com.yahoo.android.yconfig.internal.transport.ConfigTransport;

public final class NetworkRequest {
    public ConfigTransport transport;
    public RetryPolicy backoff;
    public FetchOutcomeCallback scheduler;
    public long timestampMillis;
    public NetworkRequestType requestType;
    public RequestListener listener;
    public Context context;
    public int retryCount;
}
