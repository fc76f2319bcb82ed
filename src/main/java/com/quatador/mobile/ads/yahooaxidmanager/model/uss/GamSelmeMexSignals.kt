/*
 * Serializable holder for one optional signals string, null when absent from JSON.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

@Serializable
data class GamSelmeMexSignals (
    val signals: String? = null
)
