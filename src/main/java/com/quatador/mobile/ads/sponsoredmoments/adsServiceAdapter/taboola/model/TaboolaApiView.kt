/*
 * Serializable view holding a single id, which decoding requires to be present.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiView(
    val id: String,
)
