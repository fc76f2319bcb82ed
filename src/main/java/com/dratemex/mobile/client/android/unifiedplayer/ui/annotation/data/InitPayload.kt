package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

import com.google.gson.h
import com.google.gson.j

/**
 * Payload of the init message; the annotations parameter is typed j but stored as an h.
 */
class InitPayload(
    val playerContext: Map<*, *>,
    val screenMode: String,
    val annotationContext: LinkedHashMap<*, *>,
    annotations: j
) {
    /**
     * Assigning the parameter here requires j to be a subtype of h.
     */
    val annotations: h = annotations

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
