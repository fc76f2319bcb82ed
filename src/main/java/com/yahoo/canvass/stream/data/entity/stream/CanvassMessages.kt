/*
 * Gson fills this holder from a messages response: message list, user activity notification and
 * total count, each null when absent. Two instances with equal lists compare equal whatever their
 * notifications or totals.
 */
package com.yahoo.canvass.stream.data.entity.stream

import com.yahoo.canvass.stream.data.entity.count.MessagesCount
import com.yahoo.canvass.stream.data.entity.count.UserActivityNotification
import com.yahoo.canvass.stream.data.entity.message.Message
import com.google.gson.annotations.SerializedName

data class CanvassMessages(

        @SerializedName("canvassMessages")
        var canvassMessages: List<Message>? = null,

        @SerializedName("userActivityNotification")
        val userActivityNotification: UserActivityNotification? = null,

        @SerializedName("total")
        val totalMessageCount: MessagesCount? = null) {

    // Equality and hash code depend only on the message list
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CanvassMessages) {
            return false
        }
        return canvassMessages == other.canvassMessages
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, and two null lists are equal, keeping hashCode consistent with
        // equals.
        return canvassMessages?.hashCode() ?: 0
    }
}
