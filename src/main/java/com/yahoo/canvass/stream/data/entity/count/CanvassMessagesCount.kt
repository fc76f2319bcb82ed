/*
 * Maps the "canvassMessages" JSON key to a MessagesCount, which stays null when the key is absent.
 */
package com.yahoo.canvass.stream.data.entity.count

import com.google.gson.annotations.SerializedName

data class CanvassMessagesCount(
    @SerializedName(value = "canvassMessages")
    val countWrapper: MessagesCount? = null
)
