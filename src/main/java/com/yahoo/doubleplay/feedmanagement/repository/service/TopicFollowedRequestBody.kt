/*
 * Gson request body with the JSON keys "list" and "publisher"; the property publishers is written
 * under the singular key, and list may be null.
 */
package com.yahoo.doubleplay.feedmanagement.repository.service

import com.google.gson.annotations.SerializedName
import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class TopicFollowedRequestBody(
    @SerializedName("list")
    val list: List<String>?,

    @SerializedName("publisher")
    val publishers: List<String>
)
