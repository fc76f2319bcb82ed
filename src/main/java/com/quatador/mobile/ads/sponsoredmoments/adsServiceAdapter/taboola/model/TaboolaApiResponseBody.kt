/*
 * Serializable response payload; user and placements default to null, so either may be missing.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiResponseBody(
    val user: TaboolaApiUserResponse? = null,
    val placements: List<TaboolaApiPlacementResponse>? = null
)
