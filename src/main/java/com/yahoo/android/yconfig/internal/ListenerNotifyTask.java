/*
 * Runnable that reports a ConfigError: taskType 0 sends onRefreshFailed to every refresh callback,
 * and any other value sends onError to every config listener. Both loops call out while holding
 * the list's lock, and neither list is cleared afterwards.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.ConfigError;
import com.yahoo.android.yconfig.ConfigListener;
import com.yahoo.android.yconfig.RefreshCallback;

import java.util.ArrayList;
import java.util.List;

public final class ListenerNotifyTask implements Runnable {
    public final int taskType;
    /**
     * The error value handed to each callback.
     */
    public final ConfigError listener;
    public final ConfigManagerImpl manager;

    public ListenerNotifyTask(ConfigManagerImpl yConfigManager, ConfigError listener, int taskType) {
        this.taskType = taskType;
        manager = yConfigManager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                synchronized (ConfigManagerImpl.peekForceRefreshListeners(manager)) {
                    ArrayList<RefreshCallback> listeners = ConfigManagerImpl.peekForceRefreshListeners(manager);
                    for (RefreshCallback l : listeners) {
                        l.onRefreshFailed(listener);
                    }
                }
                return;
            default:
                synchronized (ConfigManagerImpl.peekListeners(manager)) {
                    List<ConfigListener> listeners = ConfigManagerImpl.peekListeners(manager);
                    for (ConfigListener l : listeners) {
                        l.onError(listener);
                    }
                }
        }
    }
}
