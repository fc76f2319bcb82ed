/*
 * Response model carrying a topic's identifier and display name.
 */
package com.yahoo.news.local.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
public data class TopicResponse(
    val id: String?,
    val name: String?,
)
