/*
 * Pairs whether an annotation was displayed with a display message, and compares and hashes on
 * both values.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class VideoAnnotationDisplayParams(val annotationDisplayed: Boolean, val annotationDisplayMessage: String) {

    override operator fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VideoAnnotationDisplayParams) {
            return false
        }

        if (annotationDisplayed != other.annotationDisplayed) {
            return false
        }
        // Once the flags agree, the objects are equal only when the messages also match.
        return if (annotationDisplayMessage != other.annotationDisplayMessage) {
            false
        } else true

    }

    override fun hashCode(): Int {
        // A Boolean hashes to 1231 for true and 1237 for false. So true with a message hash of 2
        // gives 31*1231+2 = 38163.
        var result = annotationDisplayed.hashCode()
        result = 31 * result + annotationDisplayMessage.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoAnnotationDisplayParams(annotationDisplayed=$annotationDisplayed, annotationDisplayMessage=$annotationDisplayMessage)"
    }
}
