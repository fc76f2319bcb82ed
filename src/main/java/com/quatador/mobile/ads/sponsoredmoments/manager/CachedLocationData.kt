/*
 * Pairs a LocationData result with the Long timestamp stored alongside it.
 */
package com.quatador.mobile.ads.sponsoredmoments.manager

internal data class CachedLocationData(
    val locationData: LocationData,
    val timestamp: Long
)
