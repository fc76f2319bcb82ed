/*
 * Forwards each configuration change whole to the helper's sendConfigurationUpdate; low-memory
 * signals are dropped.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

/** Passes configuration changes on to the context. */
final class ComponentCallback implements ComponentCallbacks {
    private final YCrashContextHelper helper;

    ComponentCallback(YCrashContextHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        helper.sendConfigurationUpdate(newConfig);
    }

    /**
     * ComponentCallbacks requires this method, but it is left empty.
     */
    @Override
    public void onLowMemory() {}
}
