/*
 * Gson model for an image entry in which the JSON url key maps to originalUrl and every field may
 * be absent. equals compares all four fields, and hashCode folds the same four in the same order,
 * so the two stay consistent.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName

class ThumbnailX (
    @SerializedName("resolutions")
    val resolutions: List<Any>? = null,
    @SerializedName("url")
    val originalUrl: String? = null,
    @SerializedName("height")
    val height: Int? = null,
    @SerializedName("width")
    val width: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ThumbnailX) {

            if (resolutions != other.resolutions) return false
            if (originalUrl != other.originalUrl) return false
            if (height != other.height) return false
            if (width != other.width) return false

            return true
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        // Each null field adds 0 to the 31-based fold, so an instance with every field null hashes
        // to 0. resolutions takes part through List equality and hashing, element by element.
        var result = resolutions?.hashCode() ?: 0
        result = 31 * result + (originalUrl?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (width?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ThumbnailX(resolutions=$resolutions, originalUrl=$originalUrl, height=$height, width=$width)"
    }
}
