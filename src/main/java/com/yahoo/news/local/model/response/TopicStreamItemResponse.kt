/*
 * Response model for one topic stream: its list identifiers, post items and paging meta.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
public data class TopicStreamItemResponse(
    val type: String?,
    val list: String?,
    val listId: String?,
    var items: List<PostStreamItemResponse>?,
    val meta: StreamMetaResponse?,
)
