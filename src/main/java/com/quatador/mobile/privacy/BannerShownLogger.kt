/*
 * Every call posts a task built from heightBridge to the WebView. Only the first call, tracked by
 * the shared shownLogged ref, then logs privacy_banner_shown with the banner's id, version and a
 * targeted flag.
 */
package com.quatador.mobile.privacy

import android.app.Activity
import android.webkit.WebView
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Posts the height measurement and logs the first time the banner is shown.
 */
internal class BannerShownLogger(
    private val heightBridge: BannerHeightBridge,
    private val shownLogged: Ref.BooleanRef,
    private val activity: Activity,
    private val banner: JSONObject,
) : (WebView) -> Unit {

    override fun invoke(webView: WebView) {
        webView.post(com.google.firebase.remoteconfig.j(2, webView, heightBridge))
        if (shownLogged.element) return

        // The flag is set before logging, so a failed log is never retried.
        shownLogged.element = true

        // Be sure to NEVER crash. We always want to handle exceptions.
        try {
            val builder = com.datadog.trace.logger.c(24)
            @Suppress("UNCHECKED_CAST")
            val params = builder.a_6 as HashMap<String, String>
            builder.B(with(PrivacyUtils) { banner.optStringValue("id", null) } ?: "")
            params["version"] = with(PrivacyUtils) { banner.optStringValue("version", null) } ?: ""
            // targeted is "true" only when displayRules.consentRecord exists and has at least one
            // key; a missing object gives "false".
            params["targeted"] =
                banner.optJSONObject("displayRules")
                    ?.optJSONObject("consentRecord").let { it != null && it.length() > 0 }.toString()
            builder.D(activity.applicationContext, "privacy_banner_shown")
        } catch (e: Throwable) {
            PrivacyUtils.logError(
                "privacy-banner",
                "PrivacyBannerManager: could not log banner shown",
                Exception(e),
            )
        }
    }

}
