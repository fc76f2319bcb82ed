/*
 * Carries a message count plus typing and reading user counts, each read from its JSON key and
 * defaulting to zero.
 */
package com.yahoo.canvass.stream.data.entity.count

import com.google.gson.annotations.SerializedName

data class MessagesCount(
    @SerializedName(value = "count")
    val count: Int = 0,
    @SerializedName(value = "typingUsersCount")
    val typingUsersCount: Int = 0,
    @SerializedName(value = "readingUsersCount")
    val readingUsersCount: Int = 0
)
