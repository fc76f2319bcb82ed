package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

/**
 * Extended Identifiers (EIDs)
 */
@Serializable
data class Eid(
    val source: String,
    val uids: List<Uid> = emptyList(),
    val inserter: String? = null,
    val matcher: String? = null,
    val mm: Int? = null
)
