/*
 * Maps the type strings of stream meta modules to enum constants, and looks constants up by that
 * string through a table built once from all constants.
 */
package com.yahoo.doubleplay.stream.data.entity.meta

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
enum class MetaEntityType(val id: String) {
    TOPIC("topic"),
    PUBLISHER("publisher"),
    WEBCELL("webcell"),
    FACTS("facts"),
    IN_STREAM_CARD("in-stream"),
    IN_STREAM_SMALL_CARD("in-stream-small"),
    BANNER("banner"),
    ELECTIONS("elections"),
    POPUP_TOPIC("popup-topic"),
    FIREPLACE("fireplace"),
    SUGGESTED_TOPICS("suggested-topics");

    companion object {
        private val idToMetaEntityType = values().associateBy { it.id }

        @JvmStatic
        fun fromId(id: String) = idToMetaEntityType[id]
    }
}
