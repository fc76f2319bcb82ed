/*
 * Holds the annotation type and playback time that annotation events share, with equality over
 * both fields and a hash that agrees with it.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class VideoAnnotationCommonParams(val annotationType: String, val playbackTime: Int) {
    override fun toString(): String {
        return "VideoAnnotationCommonParams(annotationType=$annotationType, playbackTime=$playbackTime)"
    }

    override operator fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is VideoAnnotationCommonParams) {
            return false
        }

        if (annotationType != o.annotationType) {
            return false
        }
        return playbackTime == o.playbackTime
    }

    override fun hashCode(): Int {
        var result = annotationType.hashCode()
        // Mixes in the playback time with factor 31. For example, a type hash of 10 and a time of
        // 5 give 315, so equal objects always hash alike.
        result = 31 * result + playbackTime.hashCode()
        return result
    }
}
