/*
 * Holds a width and height, each null when missing from the decoded input.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import kotlinx.serialization.Serializable

@Serializable
data class Size(val width: Int? = null, val height: Int? = null)
