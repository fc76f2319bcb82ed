/*
 * Method names for annotation messages; attributeName supplies the default method string of the
 * message data classes.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum

enum class EventMethod(val attributeName: String) {
    INIT("init"),
    UPDATE_SCREEN("updateScreen"),
    UPDATE_ANNOTATION_CONTEXT("updateAnnotationContext"),
    ENTER_ANNOTATION("enterAnnotation"),
    EXIT_ANNOTATION("exitAnnotation"),
    UI_UPDATED("uiUpdated")
}
