/*
 * Gson fills this from the canvassDeepLink object: namespace, context, message and reply
 * identifiers, the parent message, and a page of replies with its previous index. Every field is
 * nullable.
 */
package com.yahoo.canvass.stream.data.entity.stream

import com.yahoo.canvass.stream.data.entity.message.Message
import com.google.gson.annotations.SerializedName

data class CanvassReplyDeeplinkWrapper(

        @SerializedName("namespace")
        val namespace: String?,

        @SerializedName("contextId")
        val contextId: String?,

        @SerializedName("messageId")
        val messageId: String?,

        @SerializedName("replyId")
        val replyId: String?,

        @SerializedName("canvassMessage")
        val canvassMessage: Message?,

        @SerializedName("canvassReplies")
        val canvassReplies: CanvassDeeplinkReplies?
)
