/*
 * Serializable Taboola settings, all optional and null when absent: border styling and its toggle,
 * source, page and mode strings, ad unit identifiers, and thumbnail and icon sizes.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.taboola

import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.Size

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaConfig(
    val enableBorderStyle: Boolean? = null,
    val borderStyle: BorderStyle? = null,
    val sourceType: String? = null,
    val pageType: String? = null,
    val mode: String? = null,
    val adUnitPath: String? = null,
    val adUnitString: String? = null,
    val thumbnailSizes: List<Size>? = null,
    val iconSize: Size? = null
)
