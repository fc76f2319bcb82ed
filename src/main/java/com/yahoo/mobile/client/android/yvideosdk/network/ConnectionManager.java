/*
 * Reads the active network from the system ConnectivityManager on each call, so the answers follow
 * connection changes without any listener. Each check needs the network to be connected, and the
 * mobile and Wi-Fi checks also match its type.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device is connected, and over which kind of network. */
public class ConnectionManager {
    private final ConnectivityManager connectivityManager;

    public ConnectionManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean hasConnectivity() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean hasMobileConnectivity() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean hasWifiConnectivity() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private NetworkInfo activeNetwork() {
        // A missing system service reads as no network, so all three checks return false instead
        // of throwing.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }
}
