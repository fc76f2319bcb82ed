/*
 * Turns a config refresh's SDK callbacks into a single promise result: whichever callback arrives
 * first claims the shared completed flag and resolves, and later callbacks do nothing.
 */
package com.yahoo.ynews.nativeremoteconfig

import com.yahoo.android.yconfig.ConfigError
import com.yahoo.android.yconfig.RefreshCallback
import expo.modules.kotlin.Promise
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Resolves the promise only once, with the first outcome the SDK reports.
 */
class PromiseCallback(val promise: Promise) : RefreshCallback {
    val completed = AtomicBoolean(false)

    override fun onRefreshStarted() {
        // compareAndSet lets only one callback flip the flag, so a start followed by a failure
        // resolves true once rather than twice.
        if (completed.compareAndSet(false, true)) {
            runCatching { promise.resolve(true) }
        }
    }

    override fun onRefreshFailed(error: ConfigError) {
        if (completed.compareAndSet(false, true)) {
            runCatching { promise.resolve(false) }
        }
    }

    override fun onRefreshCompleted() {
        if (completed.compareAndSet(false, true)) {
            runCatching { promise.resolve(false) }
        }
    }
}
