package com.quatador.mobile.ads.sponsoredmoments.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Our model for ad unit configuration.
 */
@Serializable
data class AdPlacementConfig(
    @SerialName("id")
    val placementId: String? = null,
    val enabled: Boolean = false,
    val adUnits: List<String> = listOf(),
    val customTargetingParams: JsonObject? = null,
    val adSlot: AdSlot? = null
)
