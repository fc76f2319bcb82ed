/*
 * Serializable border settings in which every field is optional and null when absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.taboola

import kotlinx.serialization.Serializable

@Serializable
data class BorderStyle(
    val width: Int? = null,
    val colorId: String? = null,
    val colorIdDark: String? = null,
    val radius: Int? = null
)
