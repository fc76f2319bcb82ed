package com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent

import kotlinx.serialization.Serializable

/**
 * What a successful LiveIntent request completes with: the ids, when they expire (milliseconds),
 * whether the service updated them (HTTP 203), the hash of the consent record they were fetched
 * under and the limited-ad-tracking flag of the request.
 */
@Serializable
data class LiveIntentResult(
    val ids: List<LiveIntentId>,
    val expiration: Long,
    val didUpdateIds: Boolean,
    val consentRecordHash: String?,
    val lat: Boolean
)
