/*
 * Carries one related video's details as Gson reads them, with nested Provider and Thumbnail
 * objects alongside the plain text and number fields.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Any field may be null, and pubDate stays a raw string that is not parsed here.
 */
data class NCPRelatedVideoStreamItemContent(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("provider")
    val provider: Provider? = null,
    @SerializedName("thumbnail")
    val thumbnail: Thumbnail? = null,
    @SerializedName("pubDate")
    val pubDate: String? = null
)
