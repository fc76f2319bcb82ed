/*
 * Callback that runs the manager's setup as soon as cookie data is delivered, ignoring the entry
 * and data passed in.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.data.bcookieprovider.BCookieData;
import com.yahoo.data.bcookieprovider.CookieEntry;
import com.yahoo.data.bcookieprovider.ResultCallback;

public final class CookieSyncListener implements ResultCallback {
    public final ConfigManagerImpl manager;

    public CookieSyncListener(ConfigManagerImpl yConfigManager) {
        manager = yConfigManager;
    }

    @Override
    public final void deliver(CookieEntry entry, BCookieData data) {
        manager.setup();
    }
}
