package com.quatador.mobile.ads.sponsoredmoments.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * List of ad placement configurations.
 */
@Serializable
data class AdPlacementConfigList(
    @SerialName("adPlacements")
    val configs: ArrayList<AdPlacementConfig> = arrayListOf()
)
