/*
 * Holds only a nullable next value, named like LocalNewsRequestBody's next field.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class StreamMetaResponse(
    val next: String?
)
