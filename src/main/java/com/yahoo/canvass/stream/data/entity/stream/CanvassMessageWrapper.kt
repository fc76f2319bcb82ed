package com.yahoo.canvass.stream.data.entity.stream

import com.yahoo.canvass.stream.data.entity.message.Message
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for an individual Canvass message in the stream.
 */
data class CanvassMessageWrapper(
        @SerializedName("canvassMessage")
        val message: Message? = null
)
