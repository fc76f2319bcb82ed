/*
 * On each broadcast it receives, asks ConnectivityManager for the currently active network and
 * passes that to the helper's sendConnectivityUpdate. The intent's own extras are never read.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/** Passes the active network on to the context on each connectivity change. */
final class ConnectivityUpdateReceiver extends BroadcastReceiver {
    private final YCrashContextHelper helper;
    private final ConnectivityManager connectivityManager;

    ConnectivityUpdateReceiver(YCrashContextHelper helper, ConnectivityManager connectivityManager) {
        this.helper = helper;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the network-state permission, getActiveNetworkInfo throws SecurityException and
        // this update is skipped. A null result, meaning no active network, is passed on as is.
        try {
            helper.sendConnectivityUpdate(connectivityManager.getActiveNetworkInfo());
        } catch (SecurityException ignored) {
        }
    }
}
