/*
 * Holds a post's raw text and image; the description and title are non-null, while the image and
 * summary may be null.
 */
package com.yahoo.doubleplay.stream.data.entity.post

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.common.ImageEntity

@ApiSerializable
data class RawContent(
        val description: String,

        val image: ImageEntity?,

        val summary: String?,

        val title: String
)
