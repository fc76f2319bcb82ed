/*
 * Names a content provider and holds an image and a separate darkImage.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class ProviderResponse(
    val name: String?,
    val image: ImageResponse?,
    val darkImage: ImageResponse?
)
