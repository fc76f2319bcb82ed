package com.yahoo.ynews.nativeremoteconfig

import com.yahoo.android.yconfig.ConfigError
import com.yahoo.android.yconfig.ConfigListener as ConfigUpdateListener

/**
 * Settles the first fetch result and notifies listeners of config updates.
 */
class ConfigListener : ConfigUpdateListener {
    override fun onError(error: ConfigError) {
        // A failed first fetch settles waiters with false; later results are ignored by
        // notifyResult.
        RemoteConfigState.notifyResult(false)
    }

    override fun onUpdated() {
        RemoteConfigState.notifyResult(true)

        // One failing listener does not stop the others.
        RemoteConfigState.listeners.forEach { runCatching { it() } }
    }

    override fun onReset() {}
}
