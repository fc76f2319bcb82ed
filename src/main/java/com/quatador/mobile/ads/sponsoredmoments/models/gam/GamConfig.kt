package com.quatador.mobile.ads.sponsoredmoments.models.gam

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an empty JSON object decodes; callers must treat null as unset.
 */
@Serializable
data class GamConfig(
    val enablePrebid: Boolean? = null,
    val enableGAMAdLoader: Boolean? = null,
    val adUnitPath: String? = null,
    val adUnitSizes: List<String>? = null,
    val loc: String? = null,
    val prebid: GamPrebidConfig? = null,
)
