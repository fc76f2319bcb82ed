/*
 * Serializable wrapper that reads the JSON "adUnits" array into a list of ad unit configs, empty
 * when the array is absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdUnitConfigList(
    @SerialName("adUnits")
    val configs: List<AdUnitConfig> = ArrayList()
)
