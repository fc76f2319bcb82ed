/*
 * Serializable latitude and longitude pair; both default to null, so either may be missing.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiCoordinates(
    val latitude: Double? = null,
    val longitude: Double? = null
)
