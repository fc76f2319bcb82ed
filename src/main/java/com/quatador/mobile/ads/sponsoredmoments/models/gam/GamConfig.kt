/*
 * Holds ad loading settings decoded from JSON, nesting Size entries and a GamPrebidConfig.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.Size
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys decode without error and callers must handle null.
 */
@Serializable
data class GamConfig(
    val enablePrebid: Boolean? = null,
    val enableGAMAdLoader: Boolean? = null,
    val adUnitPath: String? = null,
    val adUnitSizes: List<Size>? = null,
    val loc: String? = null,
    val prebid: GamPrebidConfig? = null,
)
