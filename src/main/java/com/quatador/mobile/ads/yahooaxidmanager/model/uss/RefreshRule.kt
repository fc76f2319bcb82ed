package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

/**
 * Refresh rule; "t" is only encoded when it is not null.
 */
@Serializable
data class RefreshRule(
    val type: String,
    val t: Long? = null
)
