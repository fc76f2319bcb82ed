/*
 * Enter annotation message pairing a type and index payload with a method that defaults to the
 * enterAnnotation attribute name.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod

data class EnterAnnotationMessage(
    val payload: EnterAnnotationPayload,
    val method: String = EventMethod.ENTER_ANNOTATION.attributeName
) {
    override fun toString(): String {
        return "JSHandlerEnterAnnotation(payload=$payload, method=$method)"
    }

}
