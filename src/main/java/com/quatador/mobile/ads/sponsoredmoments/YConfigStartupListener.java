/*
 * Handles the startup configuration load for an ad config loader: on update it reloads the loader
 * with the stored context and then refreshes each pending provider, and on error it logs the code
 * and asks the listener manager to log SDK info.
 */
package com.quatador.mobile.ads.sponsoredmoments;

import android.content.Context;
import android.util.Log;

import com.quatador.mobile.ads.sponsoredmoments.config.RemoteConfigProvider;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;

public final class YConfigStartupListener implements com.yahoo.android.yconfig.ConfigListener {
    public final AdConfigLoader manager;
    public final Context context;

    public YConfigStartupListener(AdConfigLoader adConfigLoader, Context context) {
        this.manager = adConfigLoader;
        this.context = context;
    }

    @Override
    public void onUpdated() {
        // The loader is reloaded before any pending provider is refreshed; the pending field must
        // hold an ArrayList, or the cast throws out of this callback.
        this.manager.loadConfig(this.context);
        Iterator it = ((ArrayList) this.manager.pendingItems).iterator();
        while (it.hasNext()) {
            ((RemoteConfigProvider) it.next()).refresh();
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onError(com.yahoo.android.yconfig.ConfigError error) {
        Log.e("k", "error in YConfigManager startup, errorCode: " + error.getCode());
        try {
            Reference weakReference = this.manager.listener;
            // A cleared referent makes the logSdkInfo call throw, and the catch turns that into
            // the failure log.
            if (weakReference != null) {
                SMAdManager sMAdManager = (SMAdManager) weakReference.get();
                Log.i("g", "YConfig load failed - using defaults");
                sMAdManager.logSdkInfo();
            }
        } catch (Exception e) {
            Log.e("k", "Failed to get setup YConfig listener");
        }
    }
}
