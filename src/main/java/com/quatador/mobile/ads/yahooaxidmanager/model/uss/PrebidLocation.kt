/*
 * Serializable location with optional latitude, longitude and precision; any field missing from
 * input decodes as null.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

@Serializable
data class PrebidLocation(
    val lat: Float? = null,
    val lon: Float? = null,
    val precision: Int? = null,
)
