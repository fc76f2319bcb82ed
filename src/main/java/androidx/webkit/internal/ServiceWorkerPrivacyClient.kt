package androidx.webkit.internal

import android.webkit.ServiceWorkerClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import com.quatador.mobile.privacy.h1
import com.quatador.mobile.privacy.j
import com.quatador.mobile.privacy.s0

/**
 * ServiceWorkerClient that blocks service worker requests whose origin is in the shared list.
 */
class ServiceWorkerPrivacyClient(@JvmField val privacyManager: h1) : ServiceWorkerClient() {
    override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
        val urls = j.f
        // With an empty list every request passes through without parsing the URL.
        if (urls.isEmpty()) {
            return null
        }

        // An unparseable URL gives a null origin and the request is allowed.
        val origin = runCatching {
            s0.e(request.url.toString())
        }.getOrNull()

        if (origin != null && urls.contains(origin)) {
            s0.q("privacy-banner", "BannerWebViewClient: refused a service worker request for $origin")
            // A blocked request gets an empty text/plain response instead of reaching the network.
            return WebResourceResponse("text/plain", "utf-8", null)
        }

        return null
    }
}
