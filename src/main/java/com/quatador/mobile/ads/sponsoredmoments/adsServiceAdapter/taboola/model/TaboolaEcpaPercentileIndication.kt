/*
 * Serializable wrapper for one optional string value, null when absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaEcpaPercentileIndication(
    val value: String? = null
)
