package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Decoding fails if name, organicType or thumbnailList is absent, but icon may be left out.
 */
@Serializable
data class TaboolaApiPlacement(
    val name: String,
    // Has a default for callers but must be present when decoding.
    @Required val recCount: Int = 1,
    val organicType: String,
    val thumbnailList: List<TaboolaApiThumbnail>,
    @Serializable(with = TaboolaApiImageSizeSerializer::class) val icon: TaboolaApiImageSize? = null,
)
