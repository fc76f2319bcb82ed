/*
 * Wraps a single nullable ImageResponse that ContentResponse uses as cover.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class CoverResponse(
    val image: ImageResponse?
)
