package com.yahoo.canvass.stream.data.entity.stream

import com.yahoo.canvass.stream.data.entity.count.MessagesCount
import com.yahoo.canvass.stream.data.entity.message.Message
import com.google.gson.annotations.SerializedName

/**
 * data class for Canvass Replies that returns list of messages which are replies to a parent message
 *
 * @property canvassReplies list of reply messages
 * @property totalMessageCount total message count
 */
data class CanvassReplies(
        @SerializedName("canvassReplies") val canvassReplies: List<Message>? = null,

        @SerializedName("total")
        val totalMessageCount: MessagesCount? = null
) {

    // Equality and hash code depend only on the reply list
    override fun equals(other: Any?): Boolean {
        // Compares only the reply list; differing totals still count as equal.
        if (this === other) {
            return true
        }
        if (other !is CanvassReplies) {
            return false
        }
        return canvassReplies == other.canvassReplies
    }

    override fun hashCode(): Int {
        // A null reply list hashes to 0, consistent with equals on two null lists.
        return canvassReplies?.hashCode() ?: 0
    }
}
