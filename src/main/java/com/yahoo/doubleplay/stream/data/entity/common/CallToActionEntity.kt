package com.yahoo.doubleplay.stream.data.entity.common

import com.yahoo.doubleplay.annotations.ApiSerializable

/**
 * Call to action for provider brand
 */
@ApiSerializable
data class CallToActionEntity(
    val target: String?,
    val type: String?
)
