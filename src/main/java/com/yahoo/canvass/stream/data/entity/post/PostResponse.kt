/*
 * Gson target for a post result, holding the message and reply, either possibly null.
 */
package com.yahoo.canvass.stream.data.entity.post

import com.yahoo.canvass.stream.data.entity.message.Message

import com.google.gson.annotations.SerializedName

data class PostResponse(
    @SerializedName("canvassMessage") var message: Message? = null,
    @SerializedName("canvassReply") var reply: Message? = null
)
