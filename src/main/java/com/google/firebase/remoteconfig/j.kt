package com.google.firebase.remoteconfig

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.exoplayer2.PrivacyLink

import com.quatador.mobile.privacy.BannerHeightBridge
import com.quatador.mobile.privacy.PrivacyLinkActivity
import com.quatador.mobile.privacy.PrivacySettingsFragment

/**
 * A dispatch class in its shrunk package: a Runnable whose work is picked by [kind] on the two
 * captured values. Kind 2 measures the privacy banner's page in its WebView ([a]) and reports the
 * height in CSS pixels to the banner's height bridge ([b]), the path used when the page's own
 * message channel is not available. Kinds 4 and 7 take a prepared privacy link ([b]) on the main
 * thread: 4 for the link activity ([a]), which opens the page and closes, 7 for the settings
 * screen ([a]), which opens the page and makes its list usable again. Kind 8 is the Expo ads
 * bridge's failed fetch, posted to the main thread: the completion ([a]) gets the failure ([b]).
 */
class j(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable {
    /** The Expo ads bridge's failed fetch (kind 8): [message] for the ad unit, [error] its cause. */
    constructor(callback: (Any?) -> Any?, error: Throwable, bridge: Any?, adUnitPath: String, message: String) :
        this(8, callback, Exception(message, error))

    override fun run() {
        when (kind) {
            // The analytics' partner set-up (the "YInitPartnerSDK" thread of
            // InstallReferrerRetriever, whose second constructor keeps the log level in extra).
            1 -> {
                val retriever = a as com.quatador.mobile.analytics.InstallReferrerRetriever
                com.quatador.mobile.analytics.InstallReferrerRetriever.initPartnerManager(
                    b as android.content.Context,
                    retriever.extra as com.quatador.mobile.analytics.YSNSnoopy.YSNLogLevel
                )
            }
            2 -> {
                val webView = a as WebView
                val bridge = b as BannerHeightBridge
                webView.evaluateJavascript("document.documentElement.scrollHeight") { height ->
                    bridge.reportHeight(webView, height)
                }
            }
            4 -> {
                val activity = a as PrivacyLinkActivity
                activity.progressBar.visibility = View.GONE
                // A result without a URI means the consent platform showed the page itself.
                (b as PrivacyLink).uri?.let { open(activity, it) }
                activity.finish()
            }
            7 -> {
                val fragment = a as PrivacySettingsFragment
                fragment.binding?.let {
                    it.c_2.visibility = View.GONE
                    it.b_4.isEnabled = true
                }
                (b as PrivacyLink).uri?.let { open(fragment.requireActivity(), it) }
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                (a as (Any?) -> Any?)(Result.failure<Any?>(b as Throwable))
            }
            else -> throw IllegalStateException("no work of kind $kind")
        }
    }

    private fun open(activity: Activity, uri: Uri) {
        CustomTabsIntent.Builder().build().launchUrl(activity, uri)
    }
}
