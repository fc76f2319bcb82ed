package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

/**
 * Data model that represents a USS refresh rule
 */
@Serializable
internal data class RefreshRule(
    val type: String,
    val t: Long? = null
)
