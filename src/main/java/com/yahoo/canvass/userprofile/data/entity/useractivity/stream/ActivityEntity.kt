/*
 * Holds one activity record that Gson fills from JSON, mapping createTs to createdAt and
 * userDetails to author, the same four fields as UserActivity.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.stream

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message

/**
 * Type, message and author are nullable, so any may be absent.
 */
internal data class ActivityEntity(
    @SerializedName("createTs")
    val createdAt: Long,
    @SerializedName("type")
    val type: String?,
    @SerializedName("message")
    val message: Message?,
    @SerializedName("userDetails")
    val author: Author?
)
