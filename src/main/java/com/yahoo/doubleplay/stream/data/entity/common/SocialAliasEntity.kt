package com.yahoo.doubleplay.stream.data.entity.common

import com.yahoo.doubleplay.annotations.ApiSerializable

/**
 * Social alias for provider brand
 */
@ApiSerializable
data class SocialAliasEntity(
    val handle: String?,
    val type: String?
)
