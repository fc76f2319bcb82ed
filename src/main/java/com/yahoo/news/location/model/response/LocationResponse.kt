/*
 * Location payload holding a nullable list of result entries and a nullable error string.
 */
package com.yahoo.news.location.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class LocationResponse(
    val result: List<LocationItemResponse>?,
    val error: String?
)
