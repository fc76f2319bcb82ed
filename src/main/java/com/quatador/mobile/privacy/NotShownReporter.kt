/*
 * Logs a one-time "not shown" event for a privacy dashboard (kind 0), trap (kind 1) or widget (any
 * other kind) through DidomiManager.initLogCallback. The compareAndSet from true to false lets
 * only the first run that shares a token log, and only while the token is still true. runCatching
 * keeps a throwing callback from escaping run().
 */
package com.quatador.mobile.privacy

import java.util.concurrent.atomic.AtomicBoolean

public class NotShownReporter(
    private val token: AtomicBoolean,
    private val kind: Int
) : Runnable {

    public override fun run() {
        when (this.kind) {
            0 -> {
                if (this.token.compareAndSet(true, false)) {
                    val callback = DidomiManager.initLogCallback
                    if (callback != null) {
                        runCatching { callback("privacy_didomi_dashboard_not_shown") }
                    }
                }
            }
            1 -> {
                if (this.token.compareAndSet(true, false)) {
                    val callback = DidomiManager.initLogCallback
                    if (callback != null) {
                        runCatching { callback("privacy_didomi_trap_not_shown") }
                    }
                }
            }
            else -> {
                if (this.token.compareAndSet(true, false)) {
                    val callback = DidomiManager.initLogCallback
                    if (callback != null) {
                        runCatching { callback("privacy_didomi_widget_not_shown") }
                    }
                }
            }
        }
    }
}
