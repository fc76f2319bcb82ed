/*
 * Reports how many users are reading and typing, each read from its JSON key and defaulting to
 * zero.
 */
package com.yahoo.canvass.stream.data.entity.count

import com.google.gson.annotations.SerializedName

data class UserActivityNotification(
    @SerializedName(value = "readingUsersCount")
    val readingUsersCount: Int = 0,
    @SerializedName(value = "typingUsersCount")
    val typingUsersCount: Int = 0
)
