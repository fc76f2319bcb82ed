/*
 * Builds one of two telemetry events, chosen by which constructor runs. A cache miss carries only
 * a hashed guid, and a sync result reports latency, HTTP code, consent and cookie presence, and
 * identifier counts. Each constructor fixes kind and params once. getName maps kind to the event
 * name, while getSeverity and getParams give the same answer for both kinds.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity

class AxidCacheEvent: AxidEvent {
    /**
     * Set to 0 by the cache-miss constructor and 1 by the sync constructor; only getName gives a
     * different result for each value.
     */
    private val kind: Int

    private val params: HashMap<String, String>

    constructor(guid: String) {
        kind = 0
        //AxidCacheMiss
        params = hashMapOf(
            "hashed_guid" to AxidUtils.hash(guid)
        )
    }

    /**
     * Booleans are sent as "1" or "0", and a null httpCode is sent as "0". Cookie flags look for
     * the substring anywhere in cookieString, so "Y=a; T=b" gives yc=1, tc=1 and a3c=0. consent is
     * "1" for every response type except CONSENT_CHECK_FAILED, and the id fields carry list sizes
     * rather than ids.
     */
    constructor(selmeMexIdSet: SelmeMexIdSet, httpCode: Int?, latency: Long, lat: Boolean, heids: Boolean, consentRecord: ConsentRecord, cookieString : String, isPublishedRequest: Boolean) {
        kind = 1
        //LRSync
        params = hashMapOf(
            "latency" to latency.toString(),
            "http_code" to (httpCode ?: 0).toString(),
            "lat" to (if (lat) { "1" } else { "0" }),
            "heids" to (if (heids) { "1" } else { "0" }),
            "gpp" to (if (!consentRecord.gpp.isNullOrEmpty()) { "1" } else { "0" }),
            "gppsid" to (if (!consentRecord.gppSid.isNullOrEmpty()) { "1" } else { "0" }),
            "gdpr" to (if (consentRecord.isGdprConsentGiven) { "1" } else { "0" }),
            "tcstr" to (if (!consentRecord.iab.isNullOrEmpty()) { "1" } else { "0" }),
            "uspstr" to (if (!consentRecord.iabCcpa.isNullOrEmpty()) { "1" } else { "0" }),
            "a3c" to (if (cookieString.contains("A3=")) { "1" } else { "0" }),
            "yc" to (if (cookieString.contains("Y=")) { "1" } else { "0" }),
            "tc" to (if (cookieString.contains("T=")) { "1" } else { "0" }),
            "ramp_id" to selmeMexIdSet.rampIds.size.toString(),
            "pair_id" to selmeMexIdSet.pairIds.size.toString(),
            "atsd" to selmeMexIdSet.atsDirectIds.size.toString(),
            "consent" to (if (selmeMexIdSet.responseType != SelmeMexIdSet.ResponseType.CONSENT_CHECK_FAILED) { "1" } else { "0" }),
            "env" to (if (isPublishedRequest) { "1" } else { "0" })
        )
    }

    override fun getSeverity(): Severity {
        return when(kind) {
            0 -> Severity.INFO
            else -> Severity.INFO
        }
    }

    override fun getName(): String {
        return when(kind) {
            0 -> "axid_cache_miss"
            else -> "lr_sync_success"
        }
    }

    /**
     * Returns the stored map itself, not a copy, so changes a caller makes show up in later calls.
     */
    override fun getParams(): HashMap<String, String> {
        return when(kind) {
            0 -> params
            else -> params
        }
    }
}
