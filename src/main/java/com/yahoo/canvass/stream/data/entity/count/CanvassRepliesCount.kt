/*
 * Maps the "canvassReplies" JSON key to a MessagesCount, the same shape used for message counts.
 */
package com.yahoo.canvass.stream.data.entity.count

import com.google.gson.annotations.SerializedName

data class CanvassRepliesCount(
    @SerializedName(value = "canvassReplies")
    val countWrapper: MessagesCount? = null
)
