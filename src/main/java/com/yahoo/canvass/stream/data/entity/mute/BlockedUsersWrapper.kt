/*
 * Wraps the list of blocked authors that Gson reads from the blockedUsers key.
 */
package com.yahoo.canvass.stream.data.entity.mute

import com.yahoo.canvass.stream.data.entity.message.Author

import com.google.gson.annotations.SerializedName

data class BlockedUsersWrapper(
    @SerializedName("blockedUsers")
    var blockedUsers: List<Author>? = null
)
