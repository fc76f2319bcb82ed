/*
 * Holds one stream's URL, MIME type, optional label and optional video and audio metadata as an
 * immutable value that can be sent through a Parcel. writeToParcel and the Parcel constructor must
 * handle the five fields in the same order. CREATOR passes rebuilding to typedParcelCreator, which
 * maps DefaultStream back to the Parcel constructor.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.AudioStreamMetaData
import com.dratemex.mobile.client.android.mediaitemprovider.data.Stream
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoStreamMetaData
import java.util.Objects

internal class DefaultStream : Stream {
    val streamUrl: String
    val mimeType: String
    val label: String?
    val videoMetaData: VideoStreamMetaData?
    val audioMetaData: AudioStreamMetaData?

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of a subclass never equals a
        // DefaultStream, even with identical fields.
        if (other?.javaClass != javaClass) return false
        other as DefaultStream
        if (streamUrl != other.streamUrl) return false
        if (mimeType != other.mimeType) return false
        if (label != other.label) return false
        if (videoMetaData != other.videoMetaData) return false
        if (audioMetaData != other.audioMetaData) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same five fields that equals compares, so equal streams always have equal
        // hash codes.
        return Objects.hash(
            streamUrl, mimeType, label, videoMetaData,
            audioMetaData
        )
    }

    constructor(
        streamUrl: String,
        mimeType: String,
        label: String?,
        videoMetaData: VideoStreamMetaData?,
        audioMetaData: AudioStreamMetaData?
    ) {
        this.streamUrl = streamUrl
        this.mimeType = mimeType
        this.label = label
        this.videoMetaData = videoMetaData
        this.audioMetaData = audioMetaData
    }

    constructor(value: Parcel) {
        // Reads in the order writeToParcel wrote: URL, MIME type, label, video metadata, audio
        // metadata. A null string read here falls back to empty so that the two non-null fields
        // stay non-null.
        streamUrl = value.readString() ?: ""
        mimeType = value.readString() ?: ""
        label = value.readString()
        videoMetaData = value.readParcelable(VideoStreamMetaData::class.java.classLoader)
        audioMetaData = value.readParcelable(AudioStreamMetaData::class.java.classLoader)
    }

    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.run {
            writeString(streamUrl)
            writeString(mimeType)
            writeString(label)
            writeParcelable(videoMetaData, flags)
            writeParcelable(audioMetaData, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultStream> = typedParcelCreator()
    }
}
