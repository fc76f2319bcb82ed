/*
 * Sends one axid request to UPS when the consent check is eligible, and suspends the caller until
 * a result arrives. An Ineligible check resumes at once with a failure. An eligible one builds an
 * AxidRequest around an AcookieCallback that holds the continuation. It then logs which consent
 * and network fields are present and schedules a UpsRequestRunnable on the request's executor. The
 * retry backoff list is passed into each request as it is built.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import com.quatador.mobile.ads.yahooaxidmanager.client.AxidRequest
import com.quatador.mobile.ads.yahooaxidmanager.client.UpsRequestRunnable
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import io.opentelemetry.api.logs.Severity
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

/**
 * Axid request helper
 */
class YahooAxidRequester {
    /**
     * This is a var that is read each time a request is built, so assigning a new list affects
     * only later calls.
     */
    var retryBackOffMilliSeconds: List<Long> = RETRY_BACKOFF_MILLIS

    companion object {
        /**
         * There are five values, each twice the one before, adding up to 15500 ms.
         */
        val RETRY_BACKOFF_MILLIS = listOf<Long>(500, 1000, 2000, 4000, 8000)
    }

    /**
     * Fails with [IneligibleConsentRecord] when the consent is ineligible,
     * sends the axid request to UPS otherwise
     */
    suspend fun requestAxid(
        consentCheck: YahooAxidConsentRecord,
        guid: String,
        a3cCookie: String,
        requestMode: YahooAxidManager.YahooAxidRequestMode
    ): Result<String> = suspendCoroutine { cont ->
        when (val eligibility = consentCheck.eligibility) {
            // This branch matches ACookieListener by equality, while the other branch matches by
            // type. Here cont goes to the callback, so the continuation is resumed from there and
            // not in this block.
            ACookieListener -> {
                // consent is eligible, send the request
                val callback = AcookieCallback(requestMode, cont)
                // The same privacy record feeds the request and the us_user flag in the log below.
                val consentRecord = consentCheck.privacyConsentRecord

                val consentRequest = AxidRequest(
                    guid,
                    a3cCookie,
                    consentRecord,
                    callback,
                    requestMode,
                    retryBackOffMilliSeconds
                )

                // These Ref.ObjectRef holders start with a counter at 0 and a flag at false, and
                // both are handed to the task.
                val state = Ref.ObjectRef<AtomicInteger>()
                state.element = AtomicInteger(0)
                val isCalled = Ref.ObjectRef<AtomicBoolean>()
                isCalled.element = AtomicBoolean(false)

                // The debug log uses tag "c" and carries no request data.
                Log.d("c", "Log the ups request event")
                // Every entry except hashed_guid is a "1" or "0" flag read from the built
                // AxidRequest. For example, a GAM request with an empty cookie and gppSid of -1
                // logs a3c "0", gppsid "0", ntwk_gam "1" and the other three ntwk flags "0".
                AxidManager.instance.exporterConfig
                    .emitLog(
                        Analytics.YahooAxidEvent.UPS_AXID_REQUEST.eventName,
                        hashMapOf(
                            "hashed_guid" to AxidUtils.hashGuid(guid),
                            "a3c" to (if (a3cCookie.isNotEmpty()) 1 else 0).toString(),
                            "gdpr" to (if (consentRequest.gdpr) 1 else 0).toString(),
                            "tcstr" to (if (consentRequest.gdprConsent.isNotEmpty()) 1 else 0).toString(),
                            "gpp" to (if (consentRequest.gpp.isNotEmpty()) 1 else 0).toString(),
                            "gppsid" to (if (consentRequest.gppSid != -1) 1 else 0).toString(),
                            "uspstr" to (if (consentRequest.usPrivacy.isNotEmpty()) 1 else 0).toString(),
                            "us_user" to (if (consentRecord.isCcpaJurisdiction) 1 else 0).toString(),
                            "ntwk_gam" to (if (requestMode == YahooAxidManager.YahooAxidRequestMode.GAM) 1 else 0)
                                .toString(),
                            "ntwk_tbla" to (if (requestMode == YahooAxidManager.YahooAxidRequestMode.TABOOLA) 1 else 0)
                                .toString(),
                            "ntwk_dv360" to (if (requestMode == YahooAxidManager.YahooAxidRequestMode.DV360) 1 else 0)
                                .toString(),
                            "ntwk_ydsp" to (if (requestMode == YahooAxidManager.YahooAxidRequestMode.YDSP) 1 else 0)
                                .toString()
                        ),
                        Severity.INFO
                    )

                val responseParser = coil.AxidRequestExceptionHandler(consentRequest)
                // the task gets a reference to itself so that it can be scheduled again
                val taskRef = Ref.ObjectRef<UpsRequestRunnable>()
                // taskRef is still empty while the task is constructed and is filled on the next
                // line.
                val task = UpsRequestRunnable(state, consentRequest, isCalled, responseParser, taskRef)
                taskRef.element = task
                // With a delay of 0 the task runs as soon as the executor allows, and this block
                // returns right after scheduling.
                consentRequest.executor.schedule(
                    task,
                    0,
                    TimeUnit.SECONDS
                )
            }
            is Ineligible -> {
                // fail-fast
                val record = IneligibleConsentRecord(eligibility.missingCriteria)
                // The failure comes back inside the Result rather than being thrown, so callers
                // must check the Result.
                cont.resume(Result.failure(record))
            }
        }
    }
}
