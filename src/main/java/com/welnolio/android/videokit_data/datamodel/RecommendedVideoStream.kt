/*
 * Wraps the stream array; the list and its entries may be null.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class RecommendedVideoStream(
    @SerializedName("stream")
    val stream: List<StreamContentWrapper?>? = null
)
