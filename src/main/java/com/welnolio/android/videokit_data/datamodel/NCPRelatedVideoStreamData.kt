/*
 * Outer response wrapper: Gson puts the related-video payload in data, beside a raw status string.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class NCPRelatedVideoStreamData(
    @SerializedName("data")
    val data: NCPRelatedVideos? = null,
    @SerializedName("status")
    val status: String? =null
)
