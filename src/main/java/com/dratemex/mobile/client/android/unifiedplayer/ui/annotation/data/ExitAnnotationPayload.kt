/*
 * Payload naming the annotation type and index for an exit annotation message.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

data class ExitAnnotationPayload(
    val type: String,
    val index: Int,
) {
    override fun toString(): String {
        return "MessagePayloadForExitAnnotation(type=$type, index=$index)"
    }
}
