/*
 * Refuses WebView service-worker requests whose origin is in BannerWebViewClient.bannerOrigins,
 * answering them with an empty plain-text response. Every other request returns null, which lets
 * the WebView load it as usual. The origin set is read on each request, so changes to it take
 * effect on the next request.
 */
package androidx.webkit.internal

import android.webkit.ServiceWorkerClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import com.quatador.mobile.privacy.BannerWebViewClient
import com.quatador.mobile.privacy.PrivacyNetwork
import com.quatador.mobile.privacy.PrivacyUtils

class ServiceWorkerPrivacyClient(@JvmField val privacyManager: PrivacyNetwork) : ServiceWorkerClient() {
    override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
        val urls = BannerWebViewClient.bannerOrigins
        if (urls.isEmpty()) {
            return null
        }

        // A URL whose origin can't be computed yields null here and is never refused.
        val origin = runCatching {
            PrivacyUtils.originOf(request.url.toString())
        }.getOrNull()

        if (origin != null && urls.contains(origin)) {
            PrivacyUtils.logDebug("privacy-banner", "BannerWebViewClient: refused a service worker request for $origin")
            // A null data stream gives the response an empty body.
            return WebResourceResponse("text/plain", "utf-8", null)
        }

        return null
    }
}
