package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.Thumbnail

/**
 * Internal data class used to provide a standard object schema matching the response json for the SAPI calls. Used here
 * with GSON for easier deserialization
 *
 */
@Suppress("CanBeParameter")
data class Meta(
    @SerializedName("description") val description: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("genre") val genre: String? = null,
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("url") val url: String? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null,
    @SerializedName("animated_thumbnail") val animatedThumbnail: String? = null,
    @SerializedName("provider") val provider: Provider? = null,
    @SerializedName("live_label") val liveLabel: String? = null,
    @SerializedName("credits") val credits: Credits? = null,
    @SerializedName("video_types") val videoTypes: List<String> = emptyList(),
    @SerializedName("show_name") val showName: String? = null,
    @SerializedName("event_start") val eventStart: Long = 0,
    @SerializedName("event_stop") val eventStop: Long = 0,
    @SerializedName("publish_time") val publishTime: String? = null,
    @SerializedName("live_state") val liveState: String? = null,
    @SerializedName("midroll_adpod_dur") val midrollAdpodDur: Long = 0,
    @SerializedName("castable") val castable: Boolean = false,
    @SerializedName("resized_thumbnails") val resizedThumbnails: List<Thumbnail> = emptyList(),
    @SerializedName("finance_ticker") val financeTicker: Map<String, Double> = emptyMap(),
    @SerializedName("video_markers") val videoMarkers: VideoMarkers? = null,
    @SerializedName("allowed_connection_types") val allowedConnectionTypes: List<String> = emptyList(),
    @SerializedName("view_count") val viewCount: Long = 0,
    @SerializedName("disable_fullscreen") val disableFullScreen: Boolean = false,
    @SerializedName("disable_quality_ui") val disableQualitySelector: Boolean = false
)
