/*
 * Response model for a post's video: url, dimensions and uuid.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
public data class VideoResponse(
    val url: String?,
    val height: Int?,
    val width: Int?,
    val uuid: String?,
)
