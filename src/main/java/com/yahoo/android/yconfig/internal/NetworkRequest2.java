package com.yahoo.android.yconfig.internal;

import android.content.Context;

import androidx.appcompat.app.s0;

import com.yahoo.android.yconfig.internal.transport.ConfigTransport;

/**
 * Plain holder for the state of one network request, including its retry count and timestamp.
 */
public final class NetworkRequest2 {
    public ConfigTransport transport;
    public RetryPolicy backoff;
    public s0 scheduler;
    public long timestampMillis;
    public NetworkRequestType requestType;
    public RequestListener listener;
    public Context context;
    public int retryCount;
    public DataFile mDataFile;

    /** The user and etag of the config that the request fetched. */
    public static final class DataFile {
        public String mYuid;
        public String mEtag;
    }
}
