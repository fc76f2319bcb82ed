/*
 * Request body with an optional dedup list and an optional next string.
 */
package com.yahoo.doubleplay.stream.data.service

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
internal data class LocalNewsRequestBody(
    val dedup: List<String>?,
    val next: String?
)
