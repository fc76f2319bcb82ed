/*
 * Pairs a stream item's type and id with its ContentResponse and topic list.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class PostStreamItemResponse(
    val type: String?,
    val content: ContentResponse?,
    val id: String?,
    val topics: List<TopicResponse>?
)
