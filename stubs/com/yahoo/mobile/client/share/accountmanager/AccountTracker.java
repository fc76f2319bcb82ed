package com.yahoo.mobile.client.share.accountmanager;

import android.os.AsyncTask;

import com.quatador.mobile.platform.phoenix.core.Analytics;

import java.util.Map;

/**
 * Stand-in for the sign-in SDK's event tracker (a sign-in service is not rebuilt): an event goes,
 * with its parameters, to the built sign-in SDK's event log; its tasks run as they are given.
 */
public final class AccountTracker {
    private AccountTracker() {
    }

    public static void logEvent(String event, Map<String, Object> params) {
        Analytics.getInstance().logEvent(event, params);
    }

    public static void trackEvent(String event, Map<String, Object> params) {
        logEvent(event, params);
    }

    /** Runs a sign-in task of the SDK. */
    public static void executeTask(AsyncTask<Void, ?, ?> task, Void[] params) {
        task.execute(params);
    }
}
