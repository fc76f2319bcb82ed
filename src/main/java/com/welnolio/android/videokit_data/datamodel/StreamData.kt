/*
 * Response root; items are reached through recommendedVideoStream, then stream, then each entry's
 * content.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class StreamData(
    @SerializedName("recommendedVideoStream")
    val recommendedVideoStream: RecommendedVideoStream? = null
)
