/*
 * Request body for a topic stream: the topics are required, while the dedup list, next value and
 * read posts are optional, each under its SerializedName key.
 */
package com.yahoo.doubleplay.stream.data.service

import com.google.gson.annotations.SerializedName
import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.blendedtopic.TopicRequestEntity
import com.yahoo.doubleplay.stream.data.entity.post.ReadPostEntity

@ApiSerializable
data class TopicStreamRequestBody @JvmOverloads constructor(
    @SerializedName("dedup")
    val dedup: List<String>?,
    @SerializedName("topics")
    val topics: List<TopicRequestEntity>,
    @SerializedName("next")
    val next: String?,
    @SerializedName("read")
    val read: List<ReadPostEntity>? = null
)
