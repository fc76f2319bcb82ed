/*
 * On each service-state change, reads the network operator name from TelephonyManager and hands it
 * to the helper's sendOperatorNameUpdate. The ServiceState argument itself is not used.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

/** Passes the carrier name on to the context when the service state changes. */
final class OperatorNameListener extends PhoneStateListener {
    private final YCrashContextHelper helper;
    private final TelephonyManager telephonyManager;

    OperatorNameListener(YCrashContextHelper helper, TelephonyManager telephonyManager) {
        this.helper = helper;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        // A SecurityException from the telephony call drops only this update; the next
        // service-state change tries again.
        try {
            helper.sendOperatorNameUpdate(telephonyManager.getNetworkOperatorName());
        } catch (SecurityException ignored) {
        }
    }
}
