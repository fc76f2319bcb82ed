/*
 * Sends the UPS sync call for one request mode and reports its failure. Consent values are copied
 * from ConsentRecord at construction, and requestAxid records the start time and calls
 * ConnectIdApi.syncUps with them. reportFailure resumes the listener's waiting continuation with a
 * YahooAxidException at most once, then logs an event made of presence flags. requestAxid must run
 * first for the connection-error latency to be meaningful.
 */
package com.quatador.mobile.ads.yahooaxidmanager.client

import android.util.Log
import com.quatador.mobile.ads.yahooaxidmanager.Analytics.YahooAxidEvent
import com.quatador.mobile.ads.yahooaxidmanager.AcookieCallback
import com.quatador.mobile.ads.yahooaxidmanager.AxidManager
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode.DV360
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode.GAM
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode.TABOOLA
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode.YDSP
import com.quatador.mobile.ads.yahooaxidmanager.api.ConnectIdApi
import com.quatador.mobile.ads.yahooaxidmanager.exception.YahooAxidException
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.UPSResponse
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError.Type
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Response
import retrofit2.Retrofit

class AxidRequest(
    private val guid: String,
    private val cookie: String,
    private val consentRecord: ConsentRecord,
    val upsResponseListener: AcookieCallback,
    private val requestMode: YahooAxidRequestMode,
    retryBackOffMilliSeconds: List<Long>
) {
    /**
     * Each of the four named modes gets its own path under UPSRequestForAXID.upsServer, ending in
     * a slash as Retrofit requires of a base URL, so "sync" resolves beneath it.
     */
    private val endpointUrl: String = when (requestMode) {
        GAM -> UPSRequestForAXID.upsServer + "ups/58784/"
        TABOOLA -> UPSRequestForAXID.upsServer + "ups/58834/"
        DV360 -> UPSRequestForAXID.upsServer + "ups/58824/"
        YDSP -> UPSRequestForAXID.upsServer + "ups/58831/"
        else -> ""
    }
    /**
     * These values are read once here, so later consent changes do not reach this request or its
     * log; null strings become empty.
     */
    val gdpr = consentRecord.isGdprJurisdiction
    val gdprConsent = consentRecord.iab ?: ""
    val gpp = consentRecord.gpp ?: ""
    /**
     * A null, empty or non-numeric SID becomes -1, which later reports as "absent".
     */
    val gppSid = consentRecord.gppSid?.takeIf { it.isNotEmpty() }?.toIntOrNull() ?: -1
    val usPrivacy = consentRecord.iabCcpa ?: ""
    val retryBackOffMilliSeconds = retryBackOffMilliSeconds
    /**
     * Set when requestAxid starts, so the connection-error latency is the elapsed request
     * duration.
     */
    private var requestStartTime = -1L
    /**
     * The executor has a single thread, so tasks scheduled on it run one at a time.
     */
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    suspend fun requestAxid(): Response<UPSResponse> {
        requestStartTime = System.currentTimeMillis()
        // A new Retrofit client is built on each call rather than kept on the instance.
        val retrofit = Retrofit.Builder()
            .baseUrl(endpointUrl)
            .addConverterFactory(JsonConverterHolder.createConverterFactory())
            .build()
        // Because syncUps is a suspend function returning Response, non-2xx replies arrive as a
        // Response carrying that code, while network failures throw instead.
        return retrofit.create(ConnectIdApi::class.java)
            .syncUps(
                cookie,
                "json",
                gdpr,
                gdprConsent,
                gpp,
                gppSid,
                usPrivacy
            )
    }

    fun reportFailure(error: UPSError, httpCode: Int? = null) {
        Log.d(
            "o1",
            "${upsResponseListener.requestMode} AXID request failed with error: $error"
        )

        // The waiting caller is resumed at most once
        if ((upsResponseListener.completed as AtomicBoolean).compareAndSet(false, true)) {
            // The failure is wrapped in Result, so the resumed caller receives a
            // YahooAxidException carrying this error.
            @Suppress("UNCHECKED_CAST")
            (upsResponseListener.continuation as Continuation<Result<String>>).resume(Result.failure(YahooAxidException(error)))
        }

        val latency: Long
        val event: YahooAxidEvent
        val severity: Severity
        // The three vals must be set on every path, so this when covers every Type, and a new Type
        // needs its own branch here.
        when (error.type) {
            Type.SERVICE_REQUEST_ERROR -> {
                event = YahooAxidEvent.UPS_REQUEST_FAILURE
                severity = Severity.WARN
                latency = -1L
            }

            Type.SERVICE_CONNECTION_ERROR -> {
                event = YahooAxidEvent.UPS_REQUEST_FAILURE
                severity = Severity.ERROR
                // This is the elapsed request time: a request started at 10000 ms that fails at
                // 10450 ms logs 450.
                latency = System.currentTimeMillis() - requestStartTime
            }
        }

        AxidManager.instance.exporterConfig.emitLog(
            event.eventName,
            hashMapOf(
                Pair("http_code", httpCode.toString()),
                Pair("latency", latency.toString()),
                Pair("reason", error.toString()),
                Pair("hashed_guid", AxidUtils.hashGuid(guid)),
                Pair("a3c", if (cookie.isNotEmpty()) "1" else "0"),
                Pair("gdpr", if (gdpr) "1" else "0"),
                Pair("tcstr", if (gdprConsent.isNotEmpty()) "1" else "0"),
                Pair("gpp", if (gpp.isNotEmpty()) "1" else "0"),
                Pair("gppsid", if (gppSid != -1) "1" else "0"),
                Pair("uspstr", if (usPrivacy.isNotEmpty()) "1" else "0"),
                Pair("us_user", if (consentRecord.isCcpaJurisdiction) "1" else "0"),
                Pair("ntwk_gam", if (requestMode == GAM) "1" else "0"),
                Pair("ntwk_tbla", if (requestMode == TABOOLA) "1" else "0"),
                Pair("ntwk_dv360", if (requestMode == DV360) "1" else "0"),
                Pair("ntwk_ydsp", if (requestMode == YDSP) "1" else "0")
            ),
            severity
        )
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
