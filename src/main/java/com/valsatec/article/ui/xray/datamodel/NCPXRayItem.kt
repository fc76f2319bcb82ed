/*
 * Describes one entry of an X-ray response as parsed by Gson: the entry wraps a Content with an id
 * and a list of XRayItem, and each XRayItem may carry an Image with several Resolution variants.
 * Every property has a default, so an absent JSON key yields an empty string, an empty list or
 * zero rather than null.
 */
package com.valsatec.article.ui.xray.datamodel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Data model for xray response.
 * An XRay response may consist of list of contents.
 * This class defines a single content item in the list.
 */
data class NCPXRayItem(
    @SerializedName("content")
    val content: Content = Content()
) {
    /**
     * The list is read from the JSON key xrayMeta, not xrayData, and is a var, so it can be
     * replaced after parsing.
     */
    data class Content(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("xrayMeta")
        var xrayData: List<XRayItem> = emptyList()
    ) {
        /**
         * Parcelable so it can travel inside Image through Android bundles; width and height
         * default to 0 when absent.
         */
        @Parcelize
        data class Resolution(
            @SerializedName("height")
            val height: Int = 0,
            @SerializedName("tag")
            val tag: String = "",
            @SerializedName("url")
            val url: String = "",
            @SerializedName("width")
            val width: Int = 0
        ) : Parcelable

        /**
         * Resolutions keeps the JSON order; nothing here picks one resolution over another.
         */
        @Parcelize
        data class Image(
            @SerializedName("altText")
            var altText: String = "",
            @SerializedName("originalHeight")
            val originalHeight: Int = 0,
            @SerializedName("originalUrl")
            var originalUrl: String = "",
            @SerializedName("originalWidth")
            val originalWidth: Int = 0,
            @SerializedName("resolutions")
            var resolutions: List<Resolution> = emptyList()
        ) : Parcelable

        /**
         * Not Parcelable, unlike Image. Fields are nullable, so an explicit JSON null is kept as
         * null. The two id lists map from the singular keys sportsPlayerId and sportsLeagueId.
         */
        data class XRayItem(
            @SerializedName("namespace")
            var namespace: String? = "",
            @SerializedName("id")
            var id: String? = "",
            @SerializedName("type")
            var type: String? = "",
            @SerializedName("subType")
            var subType: String? = "",
            @SerializedName("longName")
            var longName: String? = "",
            @SerializedName("shortName")
            var shortName: String? = "",
            @SerializedName("sportsPlayerId")
            var sportsPlayerIds: List<String>? = emptyList(),
            @SerializedName("sportsLeagueId")
            val sportsLeagueIds: List<String>? = emptyList(),
            @SerializedName("image")
            val image: Image? = Image()
        )
    }
}
