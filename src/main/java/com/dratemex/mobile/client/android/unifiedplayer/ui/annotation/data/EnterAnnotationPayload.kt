/*
 * Payload naming the annotation type and index for an enter annotation message.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

data class EnterAnnotationPayload(
    val type: String,
    val index: Int,
) {
    override fun toString(): String {
        return "MessagePayloadForEnterAnnotation(type=$type, index=$index)"
    }
}
