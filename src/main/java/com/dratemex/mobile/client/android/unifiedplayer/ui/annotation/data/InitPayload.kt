package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Payload of the init message; the annotations parameter is typed JsonObject but stored as a JsonElement.
 */
class InitPayload(
    val playerContext: Map<*, *>,
    val screenMode: String,
    val annotationContext: LinkedHashMap<*, *>,
    annotations: JsonObject
) {
    /**
     * Assigning the parameter here requires JsonObject to be a subtype of JsonElement.
     */
    val annotations: JsonElement = annotations

    override fun toString(): String {
        return "MessagePayloadForInit(playerContext=$playerContext, screenMode=$screenMode, annotationContext=$annotationContext, annotations=$annotations)"
    }

    /**
     * Equality compares all four fields, matching the fields hashed below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitPayload) return false

        if (playerContext != other.playerContext) return false
        if (screenMode != other.screenMode) return false
        if (annotationContext != other.annotationContext) return false
        if (annotations != other.annotations) return false

        return true
    }

    /**
     * Combines field hashes with multiplier 31 in declaration order.
     */
    override fun hashCode(): Int {
        var result = playerContext.hashCode()
        result = 31 * result + screenMode.hashCode()
        result = 31 * result + annotationContext.hashCode()
        result = 31 * result + annotations.hashCode()
        return result
    }
}
