package com.quatador.mobile.privacy

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.webkit.WebResourceResponse
import java.net.HttpURLConnection

/**
 * Serves bundled fonts to the banner WebView from the app's font resources.
 *
 * Stateless aside from the application [Context].
 */
internal class BannerFontServer(context: Activity) {

    /**
     * Only the application context is kept, so the server does not hold the Activity alive after
     * it is destroyed.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Resolves an intercepted asset [url] to a font response, or null when its extension
     * has no known MIME type or no matching font resource can be opened.
     */
    fun loadFont(url: String): WebResourceResponse? {
        val fileName = url.substringAfterLast('/')
        val extension = fileName.substringAfterLast('.', missingDelimiterValue = "")
        // Unknown or missing extensions are rejected before any resource lookup; "font.woff"
        // returns null because only otf, ttf and woff2 have MIME types.
        val mimeType = FontAllowlist.MIME_TYPES[extension] ?: return null

        // Fonts are looked up by file name (without extension) among the font resources.
        val resourceName = fileName.substringBeforeLast('.', fileName)
        val resourceId =
            appContext.resources.getIdentifier(resourceName, "font", appContext.packageName)
        // getIdentifier returns 0 when no resource of that name and type exists.
        if (resourceId == 0) {
            PrivacyUtils.logError(
                "privacy-banner",
                "BannerFontServer: $url is allowlisted but absent from res/font",
                null
            )
            return null
        }
        val stream = try {
            appContext.resources.openRawResource(resourceId)
        } catch (e: Resources.NotFoundException) {
            PrivacyUtils.logError(
                "privacy-banner",
                "BannerFontServer: could not open $url",
                e
            )
            return null
        }

        // The encoding is null because fonts are binary; the wildcard origin header lets the page
        // load the font across origins.
        return WebResourceResponse(
            mimeType,
            null,
            HttpURLConnection.HTTP_OK,
            "OK",
            mapOf("Access-Control-Allow-Origin" to "*"),
            stream
        )
    }
}
