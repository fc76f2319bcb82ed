package com.yahoo.mobile.client.android.adssdkyvap.videoads.events;

/**
 * Told by NotificationReceiver of network and phone-lock changes.
 */
public interface NotificationListener {

    void onPhoneLockStateChanged(boolean isPhoneLocked);

    void onNetworkStateChanged(boolean isConnected);
}
