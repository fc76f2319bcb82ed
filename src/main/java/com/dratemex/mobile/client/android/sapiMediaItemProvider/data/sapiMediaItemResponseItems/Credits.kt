/*
 * Gson model of four optional credit strings. equals compares them field by field and hashCode
 * folds the same fields, so the two stay consistent when instances are used as map keys or in
 * sets.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

class Credits(
    @SerializedName("featured_artists")
    val featuredArtists : String? = null,
    @SerializedName("director")
    val director : String? = null,
    @SerializedName("main_artists")
    val mainArtists : String? = null,
    @SerializedName("label")
    val label : String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Credits) {

            if (featuredArtists != other.featuredArtists) return false
            if (director != other.director) return false
            if (mainArtists != other.mainArtists) return false
            if (label != other.label) return false

            return true
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        // Nulls count as 0. With only label set to a string whose hash is h, the fold gives
        // 31*(31*(31*0+0)+0)+h, which is just h.
        var result = featuredArtists?.hashCode() ?: 0
        result = 31 * result + (director?.hashCode() ?: 0)
        result = 31 * result + (mainArtists?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Credits(featuredArtists=$featuredArtists, director=$director, mainArtists=$mainArtists, label=$label)"
    }
}
