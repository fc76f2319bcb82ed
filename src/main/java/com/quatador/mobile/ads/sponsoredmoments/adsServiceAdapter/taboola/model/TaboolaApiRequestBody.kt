/*
 * Serializable request payload; no field has a default, so every part must be given when built and
 * present when decoded.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiRequestBody(
    val placements: List<TaboolaApiPlacementResponse>,
    val user: TaboolaApiUser,
    val app: TaboolaApiApp,
    val view: TaboolaApiView,
    val source: TaboolaApiSource,
    val publisherCustomParams: TaboolaApiPublisherCustomParams
)
