/*
 * Builds telemetry events about ad-signal requests, SelmeMex syncs, LiveIntent and connect-id
 * lookups, and cache parsing errors. Each secondary constructor picks an integer event code, a
 * severity and a map of string parameters. Most parameters are "1"/"0" flags saying whether a
 * consent string, cookie or id was present, not its value. getName turns the event code into the
 * event name, while getSeverity and getParams return what the constructor stored.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentId
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalsResponse
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity

/**
 * There is no primary constructor, so every secondary constructor must assign eventType, severity
 * and params exactly once. The argument types decide which event is built.
 */
internal class AdSignalsEvent : AxidEvent {

    // success
    constructor(
        response: SignalsResponse,
        statusCode: Int?,
        latency: Long,
        limitAdTracking: Boolean,
        consentRecord: ConsentRecord,
        cookie: String,
        isEHEM: Boolean,
        isProd: Boolean,
    ) {
        // The code chosen here is what getName later maps to "signals_req_success".
        eventType = SIGNALS_REQ_SUCCESS
        severity = Severity.INFO
        // The cookie flags are plain substring tests, so any occurrence of "Y=" counts, even
        // inside a longer name. Both "lat" and "lmt" come from limitAdTracking, "att" is always
        // empty, and a null status code is sent as "0".
        params = hashMapOf(
            "latency" to latency.toString(),
            "http_code" to (statusCode ?: 0).toString(),
            "lat" to if (limitAdTracking) "1" else "0",
            "att" to "",
            "lmt" to if (limitAdTracking) "1" else "0",
            "gpp" to if (consentRecord.gpp.isNullOrEmpty()) "0" else "1",
            "gppsid" to if (consentRecord.gppSid.isNullOrEmpty()) "0" else "1",
            "gdpr" to if (consentRecord.isGdprJurisdiction) "1" else "0",
            "tcstr" to if (consentRecord.iab.isNullOrEmpty()) "0" else "1",
            "uspstr" to if (consentRecord.iabCcpa.isNullOrEmpty()) "0" else "1",
            "a1c" to if (cookie.contains("A1=")) "1" else "0",
            "a3c" to if (cookie.contains("A3=")) "1" else "0",
            "yc" to if (cookie.contains("Y=")) "1" else "0",
            "tc" to if (cookie.contains("T=")) "1" else "0",
            "ehem" to (if (isEHEM) "1" else "0"),
            "env" to (if (isProd) "1" else "0")
        )
        // Counts every non-empty id across all entries, at most four per entry. Entries without
        // axids add nothing, so an empty response gives "0".
        var axIdCount = 0
        // Each entry's signals are read on their own. An entry whose axids is null is skipped
        // instead of failing.
        response.entries.forEach { ussResponseEntry ->
            val ax = ussResponseEntry.signals.axids
            if (ax != null) {
                // isNullOrEmpty treats null and "" alike. An entry with gam="x", tbla="" and the
                // other two null adds 1.
                if (!ax.gam.isNullOrEmpty()) { axIdCount++ }
                if (!ax.tbla.isNullOrEmpty()) { axIdCount++ }
                if (!ax.ydsp.isNullOrEmpty()) { axIdCount++ }
                if (!ax.dv360.isNullOrEmpty()) { axIdCount++ }
            }
        }
        // This key is added after the map is built because the count needs the loop above.
        params["axids"] = axIdCount.toString()
        // Matches by substring after lowercasing. A source "abc-ConnectId" becomes "abc-connectid"
        // and counts. A null prebid or eids gives null, and null == true is false, so such entries
        // are skipped.
        params["connect_id"] = (response.entries.any { ussResponseEntry ->
            ussResponseEntry.signals.prebid?.eids?.any { eid -> eid.source.lowercase().contains("connectid") } == true
        }).let { if (it) "1" else "0" }
        // The value is the toString() of whatever identifierFound returns. It is not mapped to
        // "1"/"0" the way connect_id and non_id are.
        params["ramp_id"] = response.identifierFound("selmemex.com").toString()
        params["pair_id"] = response.identifierFound("pairid").toString()
        params["atsd"] = response.identifierFound("atsd").toString()
        // Unlike connect_id, this needs the whole lowercased source to equal the literal.
        // "LiveIntent.com" matches, but "liveintent.com.x" does not.
        params["non_id"] = response.entries.any { ussResponseEntry ->
            ussResponseEntry.signals.prebid?.eids?.any { eid -> eid.source.lowercase() == "liveintent.com".lowercase() } == true
        }.let { if (it) "1" else "0" }
        // Gathers the eid source of every entry, duplicates included, before they are deduplicated
        // below.
        val list = mutableListOf<String>()
        response.entries.forEach {
            it.signals.prebid?.eids?.forEach { eid ->
                list.add(eid.source)
            }
        }
        // toSet removes duplicates and sorted uses natural String order, so upper-case letters
        // sort before lower-case ones. Sources ["b","a","b"] give "a,b", and no eids at all gives
        // "".
        params["ssp_ids"] = list.toSet().sorted().joinToString(",")
        // Always "1" on success; none of the other constructors set this key.
        params["consent"] = "1"
    }

    // failed
    constructor(
        responseCode: Int?,
        latency: Long,
        errorCode: String?,
        severity: Severity,
        limitAdTracking: Boolean,
        consentRecord: ConsentRecord,
        cookies: String,
        isEhem: Boolean,
        isProd: Boolean,
    ) {
        // The failure event reports the same request flags as the success event, plus "reason". It
        // has no id fields, because no response body is read.
        eventType = SIGNALS_REQ_FAILURE
        // "this." is needed because the severity parameter shadows the property. Without it the
        // line would assign to the parameter and fail to compile.
        this.severity = severity
        // The map allows null values, so a null errorCode is stored under "reason" as null.
        params = hashMapOf(
            "latency" to latency.toString(),
            "http_code" to (responseCode ?: 0).toString(),
            "reason" to errorCode,
            "lat" to if (limitAdTracking) "1" else "0",
            "att" to "",
            "lmt" to if (limitAdTracking) "1" else "0",
            "gpp" to if (consentRecord.gpp.isNullOrEmpty()) "0" else "1",
            "gppsid" to if (consentRecord.gppSid.isNullOrEmpty()) "0" else "1",
            "gdpr" to if (consentRecord.isGdprJurisdiction) "1" else "0",
            "tcstr" to if (consentRecord.iab.isNullOrEmpty()) "0" else "1",
            "uspstr" to if (consentRecord.iabCcpa.isNullOrEmpty()) "0" else "1",
            "a1c" to if (cookies.contains("A1=")) "1" else "0",
            "a3c" to if (cookies.contains("A3=")) "1" else "0",
            "yc" to if (cookies.contains("Y=")) "1" else "0",
            "tc" to if (cookies.contains("T=")) "1" else "0",
            "ehem" to (if (isEhem) "1" else "0"),
            "env" to (if (isProd) "1" else "0"),
        )
    }

    /**
     * Used for a failed LiveIntent lookup. "a3c" here is taken from isEhem, not from a cookie
     * string.
     */
    constructor(latencyMs: Long?, httpResponseCode: Int?, axidResponseCode: Int?, severity: Severity, errorCode: String?, limitAdTracking: Boolean, consentRecord: ConsentRecord, isEhem: Boolean) {
        eventType = LI_IDS_FAILURE
        this.severity = severity
        params = hashMapOf(
            "latency" to latencyMs.toString(),
            "http_code" to (httpResponseCode ?: 0).toString(),
            "resp_code" to (axidResponseCode ?: 0).toString(),
            "reason" to errorCode,
            "lat" to if (limitAdTracking) "1" else "0",
            "gpp" to if (consentRecord.gpp.isNullOrEmpty()) "0" else "1",
            "gppsid" to if (consentRecord.gppSid.isNullOrEmpty()) "0" else "1",
            "gdpr" to if (consentRecord.isGdprJurisdiction) "1" else "0",
            "tcstr" to if (consentRecord.iab.isNullOrEmpty()) "0" else "1",
            "uspstr" to if (consentRecord.iabCcpa.isNullOrEmpty()) "0" else "1",
            "a3c" to if (isEhem) "1" else "0",
        )
    }

    /**
     * Used for a failed connect-id lookup. It has the same consent flags as the LiveIntent
     * failure, but there is no "resp_code".
     */
    constructor(latencyMs: Long?, httpResponseCode: Int?, severity: Severity, errorCode: String?, consentRecord: ConsentRecord, isEhem: Boolean, limitAdTracking: Boolean) {
        eventType = CONNECT_ID_FAILURE
        this.severity = severity
        params = hashMapOf(
            "latency" to latencyMs.toString(),
            "http_code" to (httpResponseCode ?: 0).toString(),
            "reason" to errorCode,
            "gpp" to if (consentRecord.gpp.isNullOrEmpty()) "0" else "1",
            "gppsid" to if (consentRecord.gppSid.isNullOrEmpty()) "0" else "1",
            "gdpr" to if (consentRecord.isGdprJurisdiction) "1" else "0",
            "tcstr" to if (consentRecord.iab.isNullOrEmpty()) "0" else "1",
            "uspstr" to if (consentRecord.iabCcpa.isNullOrEmpty()) "0" else "1",
            "a3c" to if (isEhem) "1" else "0",
            "lat" to if (limitAdTracking) "1" else "0"
        )
    }

    /**
     * Used for a failed SelmeMex sync. "heids" records connectIdAvailable, and "reason" may be
     * null.
     */
    constructor(statusCode: Int?, latency: Long, errorType: String?, severity: Severity, limitAdTracking: Boolean, connectIdAvailable: Boolean, consentRecord: ConsentRecord, cookie: String, isProd: Boolean) {
        eventType = LR_SYNC_FAILURE
        this.severity = severity
        params = hashMapOf(
            "latency" to latency.toString(),
            "http_code" to (statusCode ?: 0).toString(),
            "lat" to if (limitAdTracking) "1" else "0",
            "heids" to if (connectIdAvailable) "1" else "0",
            "gpp" to if (consentRecord.gpp.isNullOrEmpty()) "0" else "1",
            "gppsid" to if (consentRecord.gppSid.isNullOrEmpty()) "0" else "1",
            "gdpr" to if (consentRecord.isGdprJurisdiction) "1" else "0",
            "tcstr" to if (consentRecord.iab.isNullOrEmpty()) "0" else "1",
            "uspstr" to if (consentRecord.iabCcpa.isNullOrEmpty()) "0" else "1",
            "a3c" to if (cookie.contains("A3=")) "1" else "0",
            "yc" to if (cookie.contains("Y=")) "1" else "0",
            "tc" to if (cookie.contains("T=")) "1" else "0",
            "reason" to errorType,
            "env" to (if (isProd) "1" else "0")
        )
    }

    /** A SelmeMex sync that answered: the same fields as its failure, and which id lists came back. */
    constructor(idSet: SelmeMexIdSet, statusCode: Int?, latency: Long, limitAdTracking: Boolean, connectIdAvailable: Boolean, consentRecord: ConsentRecord, cookie: String, isProd: Boolean) {
        // The severity is fixed at INFO here, unlike the failure constructors, whose callers
        // choose it.
        eventType = LR_SYNC_SUCCESS
        this.severity = Severity.INFO
        // Each id flag is "1" when the matching list in idSet is non-empty. "response_type" holds
        // the name of idSet.responseType as text.
        params = hashMapOf(
            "latency" to latency.toString(),
            "http_code" to (statusCode ?: 0).toString(),
            "lat" to if (limitAdTracking) "1" else "0",
            "heids" to if (connectIdAvailable) "1" else "0",
            "gpp" to if (consentRecord.gpp.isNullOrEmpty()) "0" else "1",
            "gppsid" to if (consentRecord.gppSid.isNullOrEmpty()) "0" else "1",
            "gdpr" to if (consentRecord.isGdprJurisdiction) "1" else "0",
            "tcstr" to if (consentRecord.iab.isNullOrEmpty()) "0" else "1",
            "uspstr" to if (consentRecord.iabCcpa.isNullOrEmpty()) "0" else "1",
            "a3c" to if (cookie.contains("A3=")) "1" else "0",
            "ramp_id" to if (idSet.rampIds.isEmpty()) "0" else "1",
            "pair_id" to if (idSet.pairIds.isEmpty()) "0" else "1",
            "atsd" to if (idSet.atsDirectIds.isEmpty()) "0" else "1",
            "response_type" to idSet.responseType.name,
            "env" to (if (isProd) "1" else "0")
        )
    }

    /** LiveIntent ids that came back: how many, with the consent flags of the LiveIntent failure. */
    constructor(ids: List<LiveIntentId>, httpResponseCode: Int?, latencyMs: Long?, consentRecord: ConsentRecord, isEhem: Boolean, limitAdTracking: Boolean) {
        // The severity is fixed at INFO for a successful lookup.
        eventType = LI_IDS_SUCCESS
        this.severity = Severity.INFO
        // "ids" is the size of the list, duplicates included, and an empty list gives "0". A null
        // latency is written as "null".
        params = hashMapOf(
            "latency" to latencyMs.toString(),
            "http_code" to (httpResponseCode ?: 0).toString(),
            "ids" to ids.size.toString(),
            "lat" to if (limitAdTracking) "1" else "0",
            "gpp" to if (consentRecord.gpp.isNullOrEmpty()) "0" else "1",
            "gppsid" to if (consentRecord.gppSid.isNullOrEmpty()) "0" else "1",
            "gdpr" to if (consentRecord.isGdprJurisdiction) "1" else "0",
            "tcstr" to if (consentRecord.iab.isNullOrEmpty()) "0" else "1",
            "uspstr" to if (consentRecord.iabCcpa.isNullOrEmpty()) "0" else "1",
            "a3c" to if (isEhem) "1" else "0",
        )
    }

    /**
     * Only the length of the cached text is reported, never its content. A 120-character payload
     * gives "120".
     */
    constructor(cachedAdSignalLength: String, locationError: Exception) {
        this.eventType = CACHE_PARSING_ERROR
        this.severity = Severity.WARN
        // simpleName drops the package, so only the exception's class name is sent. Its message is
        // not included.
        this.params = hashMapOf(
            "cachedPayloadLength" to cachedAdSignalLength.length.toString(),
            "exceptionType" to locationError.javaClass.simpleName,
        )
    }

    /**
     * Holds one of the eight codes in the companion object. It is set once per constructor and
     * chooses the name in getName.
     */
    private val eventType: Int
    /**
     * Keys are parameter names. Values are mostly "1"/"0" flags or numbers written as text, and
     * "reason" may be null.
     */
    private val params: HashMap<String, String?>
    private val severity: Severity

    /**
     * Each code is used by exactly one constructor, and getName gives each code its own event
     * name.
     */
    companion object {
        private val SIGNALS_REQ_SUCCESS = 0
        private val CONNECT_ID_FAILURE = 1
        private val LI_IDS_FAILURE = 2
        private val LR_SYNC_FAILURE = 3
        private val CACHE_PARSING_ERROR = 4
        private val SIGNALS_REQ_FAILURE = 5
        private val LR_SYNC_SUCCESS = 6
        private val LI_IDS_SUCCESS = 7
    }

    /**
     * Every branch, including else, returns the stored severity, so the result does not depend on
     * the event code.
     */
    override fun getSeverity(): Severity {
        return when (eventType) {
            SIGNALS_REQ_SUCCESS -> severity
            SIGNALS_REQ_FAILURE -> severity
            CONNECT_ID_FAILURE -> severity
            LI_IDS_FAILURE -> severity
            LR_SYNC_FAILURE -> severity
            CACHE_PARSING_ERROR -> severity
            else -> severity
        }
    }

    /**
     * Every one of the eight codes has its own branch. Only a code outside them would fall through
     * to "signals_req_failure".
     */
    override fun getName(): String {
        return when (eventType) {
            SIGNALS_REQ_SUCCESS -> "signals_req_success"
            SIGNALS_REQ_FAILURE -> "signals_req_failure"
            CONNECT_ID_FAILURE -> "connect_id_failure"
            LI_IDS_FAILURE -> "li_ids_failure"
            LR_SYNC_FAILURE -> "lr_sync_failure"
            LR_SYNC_SUCCESS -> "lr_sync_success"
            LI_IDS_SUCCESS -> "li_ids_success"
            CACHE_PARSING_ERROR -> "signals_cache_parsing_failure"
            else -> "signals_req_failure"
        }
    }

    /**
     * Every branch returns the same stored map, not a copy, so changes made by a caller show up on
     * later calls.
     */
    override fun getParams(): HashMap<String, String?> {
        return when (eventType) {
            SIGNALS_REQ_SUCCESS -> params
            SIGNALS_REQ_FAILURE -> params
            CONNECT_ID_FAILURE -> params
            LI_IDS_FAILURE -> params
            LR_SYNC_FAILURE -> params
            CACHE_PARSING_ERROR -> params
            else -> params
        }
    }
}
