/*
 * One entry in ImageResponse.resolutions, giving a URL, height, width and tag.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class ResolutionResponse(
    val url: String?,
    val height: Int?,
    val width: Int?,
    val tag: String?
)
