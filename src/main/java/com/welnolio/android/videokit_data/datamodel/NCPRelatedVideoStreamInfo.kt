/*
 * Describes the stream that a page came from: returned, requested and snippet counts, along with
 * strings that identify and profile it.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a partial streamInfo object still deserializes.
 */
data class NCPRelatedVideoStreamInfo(
    @SerializedName("returnedListCount")
    val returnedListCount: Int? = null,
    @SerializedName("requestedCount")
    val requestedCount: Int? = null,
    @SerializedName("streamType")
    val streamType: String?  = null,
    @SerializedName("snippetCount")
    val snippetCount: Int? = null,
    @SerializedName("queryProfile")
    val queryProfile: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("jarvisFeedName")
    val jarvisFeedName: String? = null,
    @SerializedName("streamName")
    val streamName: String? = null
)
