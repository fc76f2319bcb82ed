/*
 * Holds the nullable result list that StreamResponse exposes through its items field.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class StreamItemsResponse(
    val result: List<TopicStreamItemResponse>?
)
