package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

import kotlinx.serialization.Serializable

/**
 * Holds SelmeMexIdSet entries keyed by string.
 */
@Serializable
data class SelmeMexIdSetCollection(
    val idSets: HashMap<String, SelmeMexIdSet> = HashMap()
)
