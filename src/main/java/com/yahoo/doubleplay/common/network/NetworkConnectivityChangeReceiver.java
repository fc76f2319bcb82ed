/*
 * Turns a connectivity broadcast into exactly one listener callback, after the base receiver has
 * handled it first.
 */
package com.yahoo.doubleplay.common.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectivityChangeReceiver extends BaseConnectivityReceiver {
    /**
     * Must be assigned before any broadcast arrives, because onReceive calls it without a null
     * check.
     */
    public NetworkStateListener listener;

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        boolean isConnected;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a null active network both count as disconnected, so
        // the listener gets onDisconnected.
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isConnected = networkInfo != null && networkInfo.isConnected();
        } else {
            isConnected = false;
        }
        if (isConnected) {
            listener.onConnected();
        } else {
            listener.onDisconnected();
        }
    }
}
