/*
 * Holds an image's source URL, its sized variants and fallback dimensions. The height, width and
 * displayUrl getters prefer the variant tagged original and otherwise fall back to the top-level
 * fields. Variants are matched by turning each raw tag string into a ResolutionTag through
 * fromLabel.
 */
package com.yahoo.doubleplay.stream.data.entity.common

import com.google.gson.annotations.SerializedName
import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class ImageEntity(
    private val originalUrl: String?,
    val resolutions: List<Resolution?>?,
    val originalHeight: Int?,
    val originalWidth: Int?,
    val caption: String?,
    val headline: String?
) {

    /**
     * Gives an empty string for a null URL, while displayUrl can still return null.
     */
    fun getOriginalUrl() = originalUrl ?: ""

    val height: Int
        get() {
            // A missing original variant or a null height both become -1, which sends the next
            // line to originalHeight: no variant and originalHeight 400 gives 400.
            val originalHeight = findResolution(ResolutionTag.ORIGINAL)?.height ?: -1
            return if (originalHeight == -1) this.originalHeight ?: INVALID_DIMENSION else originalHeight
        }

    val width: Int
        get() {
            val originalWidth = findResolution(ResolutionTag.ORIGINAL)?.width ?: -1
            return if (originalWidth == -1) this.originalWidth ?: INVALID_DIMENSION else originalWidth
        }

    val displayUrl: String?
        get() {
            val resolutionUrl = getResolutionUrl(ResolutionTag.ORIGINAL)
            // An empty variant URL also falls back to originalUrl.
            return if (resolutionUrl.isNullOrEmpty()) originalUrl else resolutionUrl
        }

    /**
     * Only the first match counts; null entries never match, since their tag resolves to null.
     */
    fun findResolution(tag: ResolutionTag): Resolution? = resolutions?.firstOrNull { it?.resolutionTag == tag }

    fun getResolutionUrl(tag: ResolutionTag): String? = findResolution(tag)?.url

    companion object {
        const val INVALID_DIMENSION = -1
    }

    /**
     * Resolution of an [ImageEntity]
     */
    @ApiSerializable
    data class Resolution(
        val url: String?,
        val width: Int?,
        val height: Int?,
        val tag: String?
    ) {
        /**
         * Recomputed on every access; unrecognized or null tags give UNKNOWN.
         */
        val resolutionTag: ResolutionTag
            get() = ResolutionTag.fromLabel(tag)
    }

    /**
     * Tag of an [ImageEntity.Resolution]
     */
    enum class ResolutionTag (val label: String) {
        /**
         * Each label repeats its SerializedName string, and fromLabel compares it exactly, case
         * included.
         */
        @SerializedName("original") ORIGINAL("original"),
        @SerializedName("fit-height-24") FIT_HEIGHT_24("fit-height-24"),
        @SerializedName("fit-height-48") FIT_HEIGHT_48("fit-height-48"),
        @SerializedName("fit-width-640") FIT_WIDTH_640("fit-width-640"),
        @SerializedName("fit-height-320") FIT_HEIGHT_320("fit-height-320"),
        @SerializedName("square-140x140") SQUARE_140("square-140x140"),
        @SerializedName("square-900") SQUARE_900("square-900"),
        @SerializedName("resized-249x351") RESIZED_249x351("resized-249x351"),
        @SerializedName("resized-420x747") RESIZED_420x747("resized-420x747"),
        @SerializedName("360x640") PORTRAIT_360x640("360x640"),
        UNKNOWN("unknown");

        companion object {
            /** Tag whose label matches [label], or [UNKNOWN] if none does. */
            fun fromLabel(label: String?): ResolutionTag =
                values().firstOrNull { it.label == label } ?: UNKNOWN
        }
    }
}
