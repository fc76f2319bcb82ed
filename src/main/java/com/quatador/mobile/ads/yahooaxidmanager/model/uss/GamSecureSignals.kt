package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

/**
 * Selmemex is optional, so an empty object decodes with it null.
 */
@Serializable
data class GamSecureSignals(
    val selmemex: GamSelmeMexSignals? = null
)
