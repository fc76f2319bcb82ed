/*
 * Describes one image by its original URL and size, plus a nullable list of alternative
 * resolutions.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class ImageResponse(
    val originalUrl: String?,
    val originalHeight: Int?,
    val originalWidth: Int?,
    val resolutions: List<ResolutionResponse>?
)
