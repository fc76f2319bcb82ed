/*
 * Holds one page of a related-video stream as Gson reads it: stream metadata, the list of items,
 * and the nextPage and remainingUuidCount paging hints.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a JSON key that is missing leaves that field null.
 */
data class NCPRelatedVideoStream(
    @SerializedName("streamInfo")
    val streamInfo: NCPRelatedVideoStreamInfo? = null,
    @SerializedName("stream")
    val stream: List<NCPRelatedVideoStreamItem>?  = null,
    @SerializedName("expId")
    val expId: String? = null,
    @SerializedName("nextPage")
    val nextPage: Boolean? = null,
    @SerializedName("remainingUuidCount")
    val remainingUuidCount: Int? = null
)
