/*
 * Holds the typing, reading and message counts parsed from JSON, plus a presence entry for each
 * message. addPositionForMessageId fills a lazily created map from list positions to those
 * entries.
 */
package com.yahoo.canvass.stream.data.entity.presence

import com.google.gson.annotations.SerializedName

class CanvassPresence(
    @SerializedName("typingUsersCount")
    val typingUsersCount: Int,
    @SerializedName("readingUsersCount")
    val readingUsersCount: Int,
    @SerializedName("messageCount")
    val messageCount: Int,
    @SerializedName("messagePresence")
    val messagePresences: List<MessagePresence>
) {

    var positionPresenceMap: MutableMap<Int, MessagePresence>? = null

    fun addPositionForMessageId(messageId: String, position: Int) {
        if (positionPresenceMap == null) {
            positionPresenceMap = mutableMapOf()
        }
        // Finds the first entry with that id. An unknown id adds nothing, though the map is still
        // created. A repeated position overwrites the earlier entry.
        messagePresences.firstOrNull { it.messageId == messageId }?.let {
            positionPresenceMap!![position] = it
        }
    }
}
