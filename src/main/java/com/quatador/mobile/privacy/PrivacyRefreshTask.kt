/*
 * Runs one sync, taking and clearing the flush request first, and clears the running flag
 * afterwards even when sync throws.
 */
package com.quatador.mobile.privacy

internal class PrivacyRefreshTask : Runnable {
    override fun run() {
        val synchronizedStore = PrivacyAnalyticsManager.syncRunning
        val isFlushRequested = PrivacyAnalyticsManager.flushRunning.getAndSet(false)
        try {
            PrivacyAnalyticsManager.sync(PrivacyAnalyticsManager.appContext, isFlushRequested)
        } finally {
            synchronizedStore.set(false)
        }
    }
}
