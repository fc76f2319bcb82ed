/*
 * Mutable serializable record of ramp, pair and ATS-direct id lists, optional envelopes, required
 * issue and refresh times, optional consent fields, and a response type.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

import kotlinx.serialization.Serializable

@Serializable
data class SelmeMexIdSet(
        var rampIds: List<SelmeMexId>,
        var pairIds: List<SelmeMexId>,
        var atsDirectIds: List<SelmeMexId>,
        var envelopes: SelmeMexEnvelopes? = null,
        var issuedAt: Long,
        var refreshDate: Long,
        var consentRecordHash: String? = null,
        var lat: Boolean? = null,
        var tcf: String? = null,
        var responseType: ResponseType,
        /** The segment ids of the user that the answer carries, none when it has none. */
        var segments: List<String> = emptyList()
) {
    /**
     * Annotated so this nested enum is encoded by constant name along with the enclosing set.
     */
    @Serializable
    enum class ResponseType {
        PREFETCH,
        NORMAL,
        SUCCESS,
        CONSENT_CHECK_FAILED,
        ENVELOPES_UNAVAILABLE
    }
}
