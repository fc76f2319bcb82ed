// Stand-in for the AdShield SDK (ad-block detection and ad recovery; not served, and an ad
// service is not rebuilt): the members that the ads SDK calls. Detection finds no ad blocker
// here, so recovery is never needed; enabling it records what would be recovered.
package com.adshield.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebViewClient

/** What the app sets up at start-up: where detection results go. */
class AdShieldInitConfig {
    internal var detectionListener: ((AdShield.AdblockDetectionResult) -> Any?)? = null

    fun onAdblockDetectionResult(listener: (AdShield.AdblockDetectionResult) -> Any?) {
        detectionListener = listener
    }
}

/** The ad networks whose blocked ads are to be recovered. */
class RecoveryConfig {
    var admob: Boolean = false
        private set
    var taboola: Boolean = false
        private set

    fun setAdmob(enabled: Boolean) { admob = enabled }

    fun setTaboola(enabled: Boolean) { taboola = enabled }
}

object AdShield {
    /** Which networks an ad blocker on the device blocks. */
    class AdblockDetectionResult(
        val isBlockingAdMob: Boolean,
        val isBlockingTaboola: Boolean
    ) {
        val isBlockingAny: Boolean get() = isBlockingAdMob || isBlockingTaboola
    }

    var recovery: RecoveryConfig? = null
        private set

    /** Starts detection; its result (no blocker here) reaches the listener on the main thread. */
    @JvmStatic
    fun init(context: Context, configure: (AdShieldInitConfig) -> Any?) {
        val config = AdShieldInitConfig()
        configure(config)
        Handler(Looper.getMainLooper()).post {
            config.detectionListener?.invoke(AdblockDetectionResult(isBlockingAdMob = false, isBlockingTaboola = false))
        }
    }

    @JvmStatic
    fun enableRecovery(configure: RecoveryConfig.() -> Unit) {
        recovery = RecoveryConfig().apply(configure)
    }

    @JvmStatic
    fun disableRecovery() {
        recovery = null
    }
}

/** Wraps an ad web view's client so that recovered ads can load; with nothing to recover it passes through. */
object AdShieldWebViewClient {
    @JvmStatic
    fun wrap(client: WebViewClient): WebViewClient = client
}
