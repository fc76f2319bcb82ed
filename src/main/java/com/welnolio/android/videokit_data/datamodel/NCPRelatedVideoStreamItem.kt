/*
 * Wraps one stream entry, whose video details sit under its content key.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class NCPRelatedVideoStreamItem(
    @SerializedName("content")
    val content: NCPRelatedVideoStreamItemContent
)
