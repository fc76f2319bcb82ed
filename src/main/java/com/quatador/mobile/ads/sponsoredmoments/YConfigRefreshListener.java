/*
 * Handles a forced configuration refresh for an ad config loader: start and completion are
 * ignored, and only a failure does work, logging the error code and then asking the loader's
 * listener manager to log SDK info.
 */
package com.quatador.mobile.ads.sponsoredmoments;

import android.util.Log;

import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;

import java.lang.ref.Reference;

public final class YConfigRefreshListener implements com.yahoo.android.yconfig.RefreshCallback {
    public final AdConfigLoader manager;

    public YConfigRefreshListener(AdConfigLoader adConfigLoader) {
        this.manager = adConfigLoader;
    }

    @Override
    public void onRefreshStarted() {
    }

    @Override
    public void onRefreshCompleted() {
    }

    @Override
    public void onRefreshFailed(com.yahoo.android.yconfig.ConfigError error) {
        Log.e("k", "error in YConfigManager force refresh errorCode: " + error.getCode());
        try {
            // A null reference skips the SDK info logging; if the referent was cleared, the call
            // below throws and the catch logs the failure message instead.
            Reference weakReference = this.manager.listener;
            if (weakReference != null) {
                SMAdManager sMAdManager = (SMAdManager) weakReference.get();
                Log.i("g", "YConfig load failed - using defaults");
                sMAdManager.logSdkInfo();
            }
        } catch (Exception e) {
            Log.e("k", "Failed to get force refresh YConfig listener");
        }
    }
}
