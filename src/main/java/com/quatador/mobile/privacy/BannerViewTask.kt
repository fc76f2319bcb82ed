/*
 * Runs on the main thread to turn fetched HTML into a PrivacyBannerView and hands the result, a
 * view or null, to the callback.
 */
package com.quatador.mobile.privacy

import android.app.Activity
import com.quatador.mobile.privacy.PrivacyUtils.Companion.buildBannerView
import com.quatador.mobile.privacy.PrivacyUtils.Companion.logError

import org.json.JSONObject

internal class BannerViewTask(
    private val html: String?,
    private val callback: (PrivacyBannerView?) -> Unit,
    private val host: Activity,
    private val account: PrivacyEvent,
    private val banner: JSONObject
) : () -> Unit {

    override fun invoke() {
        // Null HTML skips the build. A thrown exception is logged and also yields null, so each
        // invoke calls the callback exactly once whatever happens.
        val view: PrivacyBannerView? = html?.runCatching {
            buildBannerView(
                host = host,
                account = account,
                banner = banner,
                html = this
            )
        }?.onFailure {
            logError("privacy-banner", "PrivacyBannerManager: could not build banner view", it)
        }?.getOrNull()

        callback(view)
    }
}
