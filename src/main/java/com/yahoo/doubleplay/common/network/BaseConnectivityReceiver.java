package com.yahoo.doubleplay.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the receivers that follow the device's connectivity; subclasses read the network state.
 */
public abstract class BaseConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
