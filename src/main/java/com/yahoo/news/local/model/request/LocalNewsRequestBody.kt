/*
 * Request body carrying a nullable dedup list and a nullable next value.
 */
package com.yahoo.news.local.model.request

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class LocalNewsRequestBody(
    val dedup: List<String>?,
    val next: String?
)
