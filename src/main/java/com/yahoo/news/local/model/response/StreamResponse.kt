/*
 * Top-level stream reply holding an items wrapper and a nullable error string.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class StreamResponse(
    val items: StreamItemsResponse?,
    val error: String?
)
