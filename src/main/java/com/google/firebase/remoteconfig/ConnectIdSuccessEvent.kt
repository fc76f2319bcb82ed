package com.google.firebase.remoteconfig

import com.quatador.mobile.ads.yahooaxidmanager.event.AxidEvent
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdRecord
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity

/**
 * The ConnectId success event (used by RequestResultHandler, the twin of AdSignalsEvent's
 * connect_id_failure): the same consent, cookie and tracking flags, as "1"/"0", with the HTTP code
 * and latency; the id itself never goes into the event.
 */
class ConnectIdSuccessEvent(
    record: ConnectIdRecord,
    httpResponseCode: Int?,
    latencyMs: Long,
    consentRecord: ConsentRecord,
    isEhem: Boolean,
    limitAdTracking: Boolean,
) : AxidEvent {
    private val params: HashMap<String, String> = hashMapOf(
        "latency" to latencyMs.toString(),
        "http_code" to (httpResponseCode ?: 0).toString(),
        "gpp" to if (consentRecord.gpp.isNullOrEmpty()) "0" else "1",
        "gppsid" to if (consentRecord.gppSid.isNullOrEmpty()) "0" else "1",
        "gdpr" to if (consentRecord.isGdprJurisdiction) "1" else "0",
        "tcstr" to if (consentRecord.iab.isNullOrEmpty()) "0" else "1",
        "uspstr" to if (consentRecord.iabCcpa.isNullOrEmpty()) "0" else "1",
        "a3c" to if (isEhem) "1" else "0",
        "lat" to if (limitAdTracking) "1" else "0",
    )

    override fun getName(): String = "connect_id_success"

    override fun getSeverity(): Severity = Severity.INFO

    override fun getParams(): HashMap<String, String> = params
}
