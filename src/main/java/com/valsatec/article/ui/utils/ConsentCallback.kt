/*
 * Reports the outcome of a consent request to the caller's boolean callback and records telemetry
 * about it. On success, the callback gets true and a success event is logged with the uuid,
 * requestId and spaceId. On error, the callback gets false first, and then a failure is logged
 * with the jurisdiction fields from a consent record. That record is either read at once or, when
 * not yet present, fetched in the background, and both paths end in the same onConsentRecord
 * lambda.
 */
package com.valsatec.article.ui.utils

import android.content.Context
import com.quatador.mobile.platform.phoenix.core.v4
import com.quatador.mobile.privacy.e0
import com.quatador.mobile.privacy.j0
import com.quatador.mobile.privacy.k0
import com.quatador.mobile.privacy.l
import com.quatador.mobile.privacy.n
import com.valsatec.article.ui.tracking.ArticleTrackingUtils

class ConsentCallback(
    val context: Context,
    private val uuid: String,
    private val requestId: String,
    private val callback: (success: Boolean) -> Unit
) : l {
    override fun onError(e: Exception) {
        // The caller is told of the failure before any lookup below runs, so it still gets the
        // result if that lookup throws.
        callback(false)
        val onConsentRecord: (Map<String, String>) -> Unit = { consentMap ->
            try {
                // Keys missing from the map yield null, and these nulls are passed on unchanged to
                // logConsentFailure.
                val jurisdiction = consentMap["jurisdiction"]
                val isGdpr = consentMap["isGDPRJurisdiction"]
                val sellPI = consentMap["sellPersonalInformation"]
                ArticleTrackingUtils.logConsentFailure(
                    uuid = uuid,
                    requestId = requestId,
                    errorCause = e.toString(),
                    jurisdiction = jurisdiction,
                    isGDPR = isGdpr,
                    sellPI = sellPI
                )
            } catch (e: Exception) {
                // Failures while reporting the error details are ignored
            }
        }
        val privacyClient = j0.g.a(context)
        val appContext = privacyClient.a
        val id = n.c(appContext)
        val key = k0(id)
        if (!n.k(appContext, key)) {
            // The consent record is not available yet, so it is fetched in the background
            e0.b.a(v4(privacyClient, 1, key, onConsentRecord))
        } else {
            // The record is already present, so it is handed to the same lambda directly instead
            // of through a background task.
            onConsentRecord(privacyClient.c(id).b)
        }
    }

    override fun onSuccess() {
        // The result reaches the caller before the telemetry call, so a failure while logging
        // cannot hold it back.
        callback(true)
        com.quatador.mobile.analytics.TelemetryLog.logEvent(
            "inlinePCEConsentSuccess", mapOf(
                "sdk_name" to "article_kit",
                "sdk_ver" to "12.3.1",
                "spaceId" to ArticleTrackingUtils.spaceId.toString(),
                "uuid" to uuid,
                "requestId" to requestId
            ), true
        )
    }
}
