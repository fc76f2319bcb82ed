/*
 * Mutable serializable bundle of LiveIntent ids plus expiration, hash digest, and consentBlocked
 * and lat flags.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent

import kotlinx.serialization.Serializable

@Serializable
data class LiveIntentIdSet(
    var ids: List<LiveIntentId>,
    var expiration: Long,
    var consentBlocked: Boolean,
    var hashDigest: String,
    var lat: Boolean
)
