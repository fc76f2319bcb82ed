package com.quatador.mobile.ads.sponsoredmoments.admeta.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each list defaults to empty, so a missing JSON key decodes to an empty list rather than failing.
 */
@Serializable data class RemoteConfigAdBlockList(
        var tags: List<String> = emptyList(),
        @SerialName("space_ids") var spaceIds: List<String> = emptyList(),
        @SerialName("native_ad_block_space_ids") var nativeAdBlockSpaceIds: List<String> = emptyList()
)
