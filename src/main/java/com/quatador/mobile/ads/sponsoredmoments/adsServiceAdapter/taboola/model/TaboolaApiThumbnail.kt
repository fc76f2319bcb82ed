package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

/**
 * A thumbnail of a recommendation, or a thumbnail size asked for in a placement request.
 */
@Serializable(with = TaboolaApiThumbnailSerializer::class)
data class TaboolaApiThumbnail(
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null,
)
