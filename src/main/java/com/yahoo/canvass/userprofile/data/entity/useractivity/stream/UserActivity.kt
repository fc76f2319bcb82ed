/*
 * Holds one user activity read by Gson, mapping createTs to createdAt and userDetails to author.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.stream

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message

/**
 * Only createdAt is non-null; type, message and author may be null.
 */
internal data class UserActivity(
    @SerializedName("createTs")
    val createdAt: Long,
    @SerializedName("type")
    val type: String?,
    @SerializedName("message")
    val message: Message?,
    @SerializedName("userDetails")
    val author: Author?
)
