package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.api.UssApi
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * The USS eligibility state's request side effect (the shrunk dispatch h0's last case under its
 * names): it finishes the request that [request] replaces (its late answer no longer reaches the
 * graph), then, with a consent record, sends [request]'s config (site, device, user, regs and the
 * previous response) with the A-cookies and the session's Y and T cookies; the answer comes back
 * through [UssRequestCallback] and [UssResponseHandler].
 */
class UssRequestSender(
    private val state: AxidEligibilityState,
    private val request: UssRequestController?,
    private val config: AxidConfig?,
) : bravelio.ExtentBlock<AxidEligibilityState> {

    override fun invoke(extent: AxidEligibilityState) {
        val previous = state.currentRequest.h()
        if (previous != null && previous.status != USSRequest.Status.FINISHED) {
            previous.status = USSRequest.Status.FINISHED
            previous.callback = null
            previous.call?.cancel()
        }
        val consent = state.consentRecord.j()
        if (consent == null || request == null || config == null) {
            return
        }
        if (request.status != USSRequest.Status.INACTIVE) throw IllegalStateException("Request is not inactive")
        request.callback = UssResponseHandler(state, config, consent)
        request.status = USSRequest.Status.ACTIVE
        val body = body(request.config)
        val cookieHeader = cookieHeader() + SelmeMexRequestSender.sessionCookies(request.config.cookies)
        val startTime = System.currentTimeMillis()
        val call = api().postSignals(cookieHeader, body.toString().toRequestBody("application/json".toMediaType()))
        request.call = call
        call.enqueue(UssRequestCallback(startTime, request, cookieHeader))
    }

    companion object {
        const val BASE_URL = "https://signal-service.portal.example/"

        /** The USS client, built once (with the request timeout) and shared. */
        fun api(): UssApi = UssRequestController.apiClient ?: synchronized(UssRequestController::class.java) {
            UssRequestController.apiClient ?: retrofit2.Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(OkHttpClient.Builder().callTimeout(UssRequestController.timeoutSeconds, TimeUnit.SECONDS).build())
                .addConverterFactory(JsonConverterHolder.createConverterFactory())
                .build().create(UssApi::class.java).also { UssRequestController.apiClient = it }
        }

        /** The request body: optional values are left out when unknown, empty lists are not sent. */
        fun body(config: AxidConfig): JSONObject {
            val body = JSONObject()
            val site = JSONObject()
            site.put("name", config.site.name)
            site.put("bundle", config.site.bundle)
            site.put("ext", JSONObject().put("region", config.site.region).put("sdkVersions", JSONObject(config.site.sdkVersions)))
            site.put("bucket", config.site.bucket)
            body.put("site", site)
            val device = JSONObject()
            device.put("ua", config.device.userAgent)
            config.device.aaid?.let { device.put("aaid", it) }
            val geo = JSONObject()
            config.device.country?.let { geo.put("country", it) }
            device.put("geo", geo)
            device.put("dnt", config.device.dnt)
            device.put("lmt", config.device.lmt)
            device.put("os", "Android")
            body.put("device", device)
            val user = JSONObject()
            config.user.consent?.let { user.put("consent", it) }
            user.put("lu", config.user.lu)
            if (config.user.ehem.isNotEmpty()) {
                user.put("ext", JSONObject().put("ehem", JSONArray(config.user.ehem)))
            }
            body.put("user", user)
            val regs = JSONObject()
            regs.put("gdpr", config.regs.gdpr)
            config.regs.usPrivacy?.let { regs.put("us_privacy", it) }
            config.regs.gpp?.let { regs.put("gpp", it) }
            config.regs.gppSid?.let { regs.put("gpp_sid", JSONArray(it)) }
            regs.put("ext", JSONObject().put("limitedAds", config.regs.limitedAds).put("nonPersonalizedAds", config.regs.nonPersonalizedAds))
            body.put("regs", regs)
            val previous = config.previousResponse
            if (previous != null && (previous.deviceSignals.isNotEmpty() || previous.accountSignals.isNotEmpty())) {
                // Each signal is the JSON of an earlier entry, sent as an object.
                val previousResponse = JSONObject()
                    .put("deviceSignals", JSONArray(previous.deviceSignals.mapNotNull { it?.let(::JSONObject) }))
                    .put("accountSignals", JSONArray(previous.accountSignals.mapNotNull { it?.let(::JSONObject) }))
                body.put("ext", JSONObject().put("previousResponse", previousResponse))
            }
            return body
        }

        /** The A1, A3 and A1S cookies of the current account; an empty one is left out. */
        fun cookieHeader(): String {
            val cookies = StringBuilder()
            val cookieProvider = YahooAxidHelper.cookieProvider ?: return ""
            val a1Value = cookieProvider.a1CookieHttpCookie.value
            if (a1Value.isNotEmpty()) cookies.append("A1=$a1Value;")
            val a3Value = cookieProvider.a3CookieHttpCookie?.value
            if (!a3Value.isNullOrEmpty()) cookies.append("A3=$a3Value;")
            val a1sCookie = cookieProvider.getA1SCookieHeader().split(";")[0]
            if (a1sCookie.isNotEmpty()) cookies.append("$a1sCookie;")
            return cookies.toString()
        }
    }
}
