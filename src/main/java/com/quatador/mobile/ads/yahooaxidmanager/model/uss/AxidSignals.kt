/*
 * Serializable set of four optional signal strings; each defaults to null when absent.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

@Serializable
data class AxidSignals(
    val gam: String? = null,
    val tbla: String? = null,
    val ydsp: String? = null,
    val dv360: String? = null
)
