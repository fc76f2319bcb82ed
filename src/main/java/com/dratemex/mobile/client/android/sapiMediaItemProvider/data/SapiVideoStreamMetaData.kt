/*
 * Carries the width, height and bitrate of one video stream as a Parcelable implementation of
 * VideoStreamMetaData, for SapiStream's video metadata.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoStreamMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class SapiVideoStreamMetaData(
    val width: Int,
    val height: Int,
    val bitrate: Int
) : Parcelable, VideoStreamMetaData {
    companion object {
    }
}
