/*
 * Exposes a sync adapter binder. The adapter is static and built once under a lock, so every
 * service instance and binding shares the same HomeRunSyncAdapter.
 */
package com.yahoo.mobile.client.android.homerun.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HomeRunSyncService extends Service {

    private static HomeRunSyncAdapter syncAdapter = null;
    private static final Object lock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (lock) {
            if (syncAdapter == null) {
                // Uses the application context because the adapter is static and outlives any
                // single service instance.
                syncAdapter = new HomeRunSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

}
