package com.quatador.mobile.privacy

import android.net.Uri
import android.webkit.WebResourceResponse

internal class BannerFontRequestHandler(private val receiver: BannerFontServer) :
    (Uri) -> WebResourceResponse? {


    override fun invoke(uri: Uri): WebResourceResponse? {
        // Only ypsdk://res/ paths that are in the allowlist are served.
        val isFontUri = uri.scheme.equals("ypsdk", ignoreCase = true) &&
            uri.authority.equals("res", ignoreCase = true)
        val maybePath: String? = if (isFontUri) {
            // The leading slash is required and kept, so the path "/fonts/a.ttf" becomes the
            // lookup key "res/fonts/a.ttf".
            uri.path
                ?.takeIf { it.startsWith("/") }
                ?.let { "res$it" }
        } else {
            null
        }

        // Anything not exactly in the allowlist, including other schemes, falls through to the
        // refusal log and null.
        if (maybePath != null && maybePath in FontAllowlist.ALLOWED_FONTS) {
            // Be sure to NEVER crash. We always want to handle exceptions.
            return try {
                receiver.loadFont(maybePath)
            } catch (e: Throwable) {
                PrivacyUtils.logError(
                    "privacy-banner",
                    "BannerFontServer: could not serve $maybePath",
                    Exception(e),
                )
                // Returning null on failure means the request gets no response from here instead
                // of an exception escaping.
                return null
            }
        }

        PrivacyUtils.logDebug("privacy-banner", "BannerFontServer: refused font request for $uri")
        return null
    }

}
