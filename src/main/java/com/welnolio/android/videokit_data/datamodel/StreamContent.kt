/*
 * Gson model of one stream item, with its provider, id, title, type, duration and nested link and
 * thumbnail objects. Every field is nullable, so callers null-check each level, as in
 * content?.thumbnail?.resolutions.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

/**
 * pubDate stays a raw string, since nothing here parses it into a date.
 */
data class StreamContent(
    @SerializedName("provider")
    val provider: Provider? = null,
    @SerializedName("pubDate")
    val pubDate: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("contentType")
    val contentType: String? = null,
    @SerializedName("clickThroughUrl")
    val clickThroughUrl: ClickThroughUrl? = null,
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("thumbnail")
    val thumbnail: Thumbnail? = null
)
