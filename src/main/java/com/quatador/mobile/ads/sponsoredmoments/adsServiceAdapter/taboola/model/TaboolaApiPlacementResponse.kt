/*
 * Holds one placement from the ad service's response: its name, id, ui, listed ad assets and
 * events, all optional and defaulting to null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiPlacementResponse(
    val name: String? = null,
    val id: String? = null,
    val ui: String? = null,
    val list: List<TaboolaApiAdAsset>? = null,
    val events: TaboolaApiEvents? = null
)
