/*
 * Describes one playable stream that Gson decodes from a media item response, with its location,
 * picture size, bitrate, timing, format and DRM key systems. Every constructor parameter has a
 * default, so Kotlin gives the class a no-argument constructor, and any key missing from the JSON
 * keeps its null, zero or false default.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

data class Stream(
    @SerializedName("host") val host: String? = null,
    @SerializedName("path") val path: String? = null,
    @SerializedName("width") val width: Int = 0,
    @SerializedName("height") val height: Int = 0,
    @SerializedName("bitrate") val bitrate: Int = 0,
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("mime_type") val mimeType: String? = null,
    @SerializedName("live") val live: Boolean = false,
    @SerializedName("cdn") val cdn: String? = null,
    @SerializedName("format") val format: String? = null,
    @SerializedName("drm_type") val drmType: String? = null,
    @SerializedName("framerate") val framerate: Int = 0,
    @SerializedName("rc_mode") val rcmode: String? = null,
    @SerializedName("aspect_ratio") val aspectRatio: Float = 0f,
    @SerializedName("key_systems") val keySystem: KeySystem? = null,
) {
    /**
     * Prints the name "Stream", so log lines read the same as for the other stream type.
     */
    override fun toString(): String {
        // Lists every property in declaration order, with rcmode printed under that spelling.
        return "Stream(host=$host, path=$path, width=$width, height=$height, bitrate=$bitrate, duration=$duration, mimeType=$mimeType, live=$live, cdn=$cdn, format=$format, drmType=$drmType, framerate=$framerate, rcmode=$rcmode, aspectRatio=$aspectRatio, keySystem=$keySystem)"
    }
}
