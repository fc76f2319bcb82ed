/*
 * Serializable record of one LiveIntent identifier with its source and atype.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent

import kotlinx.serialization.Serializable

@Serializable
data class LiveIntentId(
    val id: String,
    val source: String,
    val atype: Int
)
