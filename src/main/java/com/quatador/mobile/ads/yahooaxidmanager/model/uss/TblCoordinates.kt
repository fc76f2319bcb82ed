/*
 * Serializable coordinate pair keyed lat and lng; either value may be absent and defaults to null.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

@Serializable
data class TblCoordinates(
    val lat: Float? = null,
    val lng: Float? = null,
)
