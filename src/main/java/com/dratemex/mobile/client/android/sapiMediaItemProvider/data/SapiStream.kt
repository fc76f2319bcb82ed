/*
 * Describes one stream: its URL, its MIME type, an optional manifest, and optional video and audio
 * metadata typed by the shared metadata interfaces instead of concrete classes.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.AudioStreamMetaData
import com.dratemex.mobile.client.android.mediaitemprovider.data.Stream
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoStreamMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class SapiStream(
    val streamUrl: String,
    val mimeType: String,
    val manifest: String?,
    val videoStreamMetaData: VideoStreamMetaData?,
    val audioStreamMetaData: AudioStreamMetaData?
) : Parcelable, Stream {
    companion object {
    }
}
