package com.yahoo.android.yconfig;

/**
 * This callback is used for forceRefresh.
 */
public interface RefreshCallback {
    void onRefreshStarted();

    void onRefreshCompleted();

    void onRefreshFailed(ConfigError error);

}
