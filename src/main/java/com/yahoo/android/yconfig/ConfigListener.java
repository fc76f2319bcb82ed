/*
 * Callback with three events: an update, a reset, and an error that carries a ConfigError.
 */
package com.yahoo.android.yconfig;

public interface ConfigListener {

    void onUpdated();

    void onReset();

    void onError(ConfigError error);
}
