package com.yahoo.doubleplay.stream.data.entity.common

import com.yahoo.doubleplay.annotations.ApiSerializable

/**
 * URL for provider brand
 */
@ApiSerializable
data class BrandUrlEntity(
    val url: String?
)
