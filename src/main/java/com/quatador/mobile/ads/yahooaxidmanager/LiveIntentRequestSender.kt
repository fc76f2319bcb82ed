package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The LiveIntent extent's request side effect (the shrunk dispatch h0's case 16 under its names): it
 * finishes the request that [request] replaces, then sends [request] for its config with the
 * consent, the limited-ad-tracking flag and the app's passthrough values; the answer comes back
 * through [LiveIntentCallback] and [LiveIntentResponseHandler].
 */
class LiveIntentRequestSender(
    private val extent: AxidBraveLio,
    private val request: LiveIntentClient?,
    private val config: SiteConfig?,
) : bravelio.ExtentBlock<AxidBraveLio> {

    override fun invoke(extent: AxidBraveLio) {
        val previous = this.extent.resultSink.h()
        if (previous != null && previous.status != LiveIntentRequest.Status.FINISHED) {
            previous.status = LiveIntentRequest.Status.FINISHED
            previous.call?.cancel()
        }
        if (request == null || config == null) {
            return
        }
        if (request.status != LiveIntentRequest.Status.INACTIVE) {
            throw AssertionError("Request is not inactive")
        }
        request.callback = LiveIntentResponseHandler(this.extent, config)
        request.status = LiveIntentRequest.Status.ACTIVE
        val requestParams = request.config
        val body = JSONObject()
        val device = JSONObject()
        device.put("aaid", requestParams.aaid)
        body.put("device", device)
        // regs starts from the consent record's values.
        val regs = JSONObject(requestParams.consentRecord.consentRecordMap)
        regs.put("lat", if (requestParams.limitedAdTracking) 1 else 0)
        body.put("regs", regs)
        body.put("passthrough", passthrough(requestParams.site, requestParams.appBuckets))
        val cookieHeader = cookieHeader()
        request.call = LiveIntentClient.api.postLiveIntentIds(
            cookieHeader, ORIGIN, body.toString().toRequestBody("application/json".toMediaType())
        )
        // The start time is taken after the call is created, so the measured time covers only
        // the network exchange.
        val startTime = System.currentTimeMillis()
        request.call?.enqueue(LiveIntentCallback(request, startTime, cookieHeader))
        Log.d("d0", "Send LiveIntent request")
    }

    companion object {
        const val ORIGIN = "https://www.portal.example"

        /** The app's values sent with an identity request; an unknown bucket list is sent empty. */
        fun passthrough(site: String, appBuckets: List<*>?): JSONObject {
            val manager = AxidManager.instance
            val locale = AxidManager.currentLocale
            val passthrough = JSONObject()
            passthrough.put("site", site)
            // Example: language "en" and country "US" give "en-US".
            passthrough.put("region", locale.language + "-" + locale.country)
            passthrough.put("device", "mobileapp-android")
            passthrough.put("client", "axidsdk")
            passthrough.put("lu", if (manager.globalExtent.hasAccountGuid.j()) "1" else "0")
            passthrough.put("lang", locale.language)
            passthrough.put("bundleid", manager.contextRef?.get()?.packageName ?: "")
            passthrough.put("av", manager.getAppVersion() ?: "")
            passthrough.put("sdkVersion", "1.32.0")
            passthrough.put("bucket", appBuckets?.joinToString(",") ?: "")
            return passthrough
        }

        /** The A1, A3 and A1S cookies of the current account, each left out (as null) when empty. */
        fun cookieHeader(): String {
            val cookies = StringBuilder()
            val cookieProvider = YahooAxidHelper.cookieProvider
            if (cookieProvider != null) {
                val a1Value = cookieProvider.a1CookieHttpCookie.value
                cookies.append("A1=" + (if (a1Value.length <= 0) null else a1Value) + ";")
                val a3Cookie = cookieProvider.a3CookieHttpCookie
                if (a3Cookie != null) {
                    val a3Value = a3Cookie.value
                    cookies.append("A3=" + (if (a3Value.length <= 0) null else a3Value) + ";")
                }
                // Only the part of the header before the first ';' is sent.
                val a1sCookie = cookieProvider.getA1SCookieHeader().split(";")[0]
                cookies.append((if (a1sCookie.length > 0) a1sCookie else null) + ";")
            }
            return cookies.toString()
        }
    }
}
