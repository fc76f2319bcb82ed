/*
 * Pairs a URL with its source, both nullable strings from the response.
 */
package com.yahoo.news.event.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class UrlResponse(
    val source: String?,
    val url: String?
)
