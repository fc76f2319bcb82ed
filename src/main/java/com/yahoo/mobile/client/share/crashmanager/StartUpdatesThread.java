/*
 * Runs on its own named thread. It prepares a Looper, then starts configuration, connectivity and,
 * only when includeCarrierName is set, phone-state updates through the helper's static start
 * methods. After that it enters the loop.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.os.Looper;

import com.yahoo.mobile.client.crashmanager.utils.Logger;

/**
 * Starts the configuration, connectivity and (when the carrier is included) phone updates, then
 * stays as the looper thread that their receivers and listeners are called on.
 */
final class StartUpdatesThread extends Thread {
    private final YCrashContextHelper helper;
    private final boolean includeCarrierName;

    StartUpdatesThread(YCrashContextHelper helper, boolean includeCarrierName) {
        super("YCrashContextHelper-StartUpdates");
        this.helper = helper;
        this.includeCarrierName = includeCarrierName;
    }

    @Override
    public void run() {
        // This must come before the start calls, so that anything they create that needs the
        // current thread's looper finds one.
        Looper.prepare();
        // Each start has its own catch, so one failure does not stop the later starts or the loop.
        try {
            YCrashContextHelper.startConfigurationUpdates(helper);
        } catch (RuntimeException e) {
            Logger.logException(e, "in YCrashContextHelper.startConfigurationUpdates");
        }
        try {
            YCrashContextHelper.startConnectivityUpdates(helper);
        } catch (RuntimeException e) {
            Logger.logException(e, "in YCrashContextHelper.startConnectivityUpdates");
        }
        if (includeCarrierName) {
            try {
                YCrashContextHelper.startPhoneStateUpdates(helper);
            } catch (RuntimeException e) {
                Logger.logException(e, "in YCrashContextHelper.startPhoneStateUpdates");
            }
        }
        // loop() does not return while the looper runs, so the thread stays alive to run what was
        // posted to it.
        Looper.loop();
    }
}
