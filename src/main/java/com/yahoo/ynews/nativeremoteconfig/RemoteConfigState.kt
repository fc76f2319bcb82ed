package com.yahoo.ynews.nativeremoteconfig

import com.yahoo.android.yconfig.YConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the [YConfig] instance, the first fetch result and the callbacks
 * waiting on it, and the listeners for config updates.
 */
object RemoteConfigState {
    val lock = Any()

    // Config SDK instance; null until set
    @Volatile
    var config: YConfig? = null

    // Callbacks waiting for the first fetch result
    val pendingCallbacks = ArrayList<(Boolean) -> Unit>()

    // Listeners run on every config update
    val listeners = CopyOnWriteArrayList<() -> Unit>()

    // First fetch result; null until it is known
    @Volatile
    var cachedResult: Boolean? = null

    fun addCallback(callback: (Boolean) -> Unit) {
        // Reading the result and queueing the callback under one lock means notifyResult cannot
        // slip in between and miss it.
        val cached = synchronized(lock) {
            cachedResult ?: run {
                pendingCallbacks.add(callback)
                null
            }
        }
        // Runs outside the lock so a callback that calls back in cannot deadlock.
        cached?.let(callback)
    }

    fun notifyResult(result: Boolean) {
        val toInvoke = synchronized(lock) {
            // Only the first result counts; later updates or errors never change it.
            if (cachedResult != null) {
                return
            }
            cachedResult = result
            // Copying and clearing under the lock lets callbacks run unlocked, each exactly once.
            pendingCallbacks.toList().also { pendingCallbacks.clear() }
        }
        toInvoke.forEach { runCatching { it(result) } }
    }
}
