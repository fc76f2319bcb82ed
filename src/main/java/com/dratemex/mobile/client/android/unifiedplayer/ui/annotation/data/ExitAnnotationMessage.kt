/*
 * Exit annotation message pairing a type and index payload with a method that defaults to the
 * exitAnnotation attribute name.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod

data class ExitAnnotationMessage(
    val payload: ExitAnnotationPayload,
    val method: String = EventMethod.EXIT_ANNOTATION.attributeName
) {
    override fun toString(): String {
        return "JSHandlerExitAnnotation(payload=$payload, method=$method)"
    }

}
