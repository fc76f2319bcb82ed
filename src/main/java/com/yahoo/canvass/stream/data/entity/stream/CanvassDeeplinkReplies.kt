package com.yahoo.canvass.stream.data.entity.stream

import com.yahoo.canvass.stream.data.entity.message.Message
import com.google.gson.annotations.SerializedName

/**
 * data class for deeplinked Canvass Replies that returns list of messages which are replies to a parent message
 *
 * @property canvassReplies list of reply messages
 * @property previousIndex previousIndex of the reply thread
 */
data class CanvassDeeplinkReplies(
        @SerializedName("previousIndex") val previousIndex: String? = null,
        @SerializedName("replies") val canvassReplies: List<Message>? = null
)
