/*
 * Sits between the response's data key and the stream object under relatedVideos.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class NCPRelatedVideos(
    @SerializedName("relatedVideos")
    val relatedVideos: NCPRelatedVideoStream
)
