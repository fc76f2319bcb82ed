/*
 * Holds one video session's timings, state flags and identifiers, and moves them through an
 * Android Parcel. A Parcel carries no field names, so writeToParcel and the Parcel constructor
 * must list the fields in exactly the same order and with the same types. Adding a field means
 * adding it to both at the matching position. The companion's helper writes a session into a new
 * parcel, rewinds it and reads a new session back from it.
 */
package com.yahoo.mobile.client.android.yvideosdk.instrumentation

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.base.TypedParcelCreator
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class YVideoInstrumentationSession private constructor() : Parcelable {
    var startTimeMs: Long = 0
    var endTimeMs: Long = 0
    var bufferTimeMs: Long = 0
    var playTimeMs: Long = 0
    var seekTimeMs: Long = 0
    var pauseTimeMs: Long = 0
    var adTimeMs: Long = 0
    var stallTimeMs: Long = 0
    var totalTimeMs: Long = 0
    var isMuted = false
    var isCompleted = false
    var isLive = false
    var isFullscreen = false
    var isBuffering = false
    var errorCode = 0
    var isAdPlaying = false
    /**
     * These four times start at -1, while the other times start at 0. A session built from null in
     * createVideoInstrumentationSessionState keeps these defaults.
     */
    var firstFrameMs: Long = -1
    var lastSeekMs: Long = -1
    var lastStateMs: Long = -1
    var lastBufferMs: Long = -1

    var mediaItem: MediaItem<*, *, *, *, *, *>? = null
    var sessionId: String? = null
    var contentType: String? = null
    var sourceUrl: String? = null

    /** Reads the fields in the order writeToParcel writes them. */
    constructor(parcel: Parcel) : this() {
        startTimeMs = parcel.readLong()
        endTimeMs = parcel.readLong()
        bufferTimeMs = parcel.readLong()
        playTimeMs = parcel.readLong()
        seekTimeMs = parcel.readLong()
        pauseTimeMs = parcel.readLong()
        adTimeMs = parcel.readLong()
        stallTimeMs = parcel.readLong()
        totalTimeMs = parcel.readLong()
        firstFrameMs = parcel.readLong()
        lastSeekMs = parcel.readLong()
        lastStateMs = parcel.readLong()
        lastBufferMs = parcel.readLong()
        // errorCode is read as an Int between the longs and the first string, matching the write
        // side.
        errorCode = parcel.readInt()
        sessionId = parcel.readString()
        // Each flag takes one byte, and any nonzero byte reads back as true.
        isMuted = parcel.readByte().toInt() != 0
        isCompleted = parcel.readByte().toInt() != 0
        isLive = parcel.readByte().toInt() != 0
        isFullscreen = parcel.readByte().toInt() != 0
        isBuffering = parcel.readByte().toInt() != 0
        isAdPlaying = parcel.readByte().toInt() != 0
        contentType = parcel.readString()
        sourceUrl = parcel.readString()
        // Uses MediaItem's class loader so the concrete parcelable class can be resolved. A null
        // written by writeParcelable reads back as null.
        mediaItem = parcel.readParcelable(MediaItem::class.java.classLoader)
    }

    /**
     * The parcel holds no file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(startTimeMs)
        dest.writeLong(endTimeMs)
        dest.writeLong(bufferTimeMs)
        dest.writeLong(playTimeMs)
        dest.writeLong(seekTimeMs)
        dest.writeLong(pauseTimeMs)
        dest.writeLong(adTimeMs)
        dest.writeLong(stallTimeMs)
        dest.writeLong(totalTimeMs)
        dest.writeLong(firstFrameMs)
        dest.writeLong(lastSeekMs)
        dest.writeLong(lastStateMs)
        dest.writeLong(lastBufferMs)
        dest.writeInt(errorCode)
        dest.writeString(sessionId)
        dest.writeByte(if (isMuted) 1.toByte() else 0)
        dest.writeByte(if (isCompleted) 1.toByte() else 0)
        dest.writeByte(if (isLive) 1.toByte() else 0)
        dest.writeByte(if (isFullscreen) 1.toByte() else 0)
        dest.writeByte(if (isBuffering) 1.toByte() else 0)
        dest.writeByte(if (isAdPlaying) 1.toByte() else 0)
        dest.writeString(contentType)
        dest.writeString(sourceUrl)
        // The incoming flags are passed on to the nested parcelable.
        dest.writeParcelable(mediaItem, flags)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<YVideoInstrumentationSession> =
            TypedParcelCreator<YVideoInstrumentationSession>(23)

        /** A copy of a session (through its parcel), or a fresh session for none. */
        @JvmStatic
        fun createVideoInstrumentationSessionState(session: YVideoInstrumentationSession?): YVideoInstrumentationSession {
            // A null input gives a fresh session with every field at its default.
            if (session == null) return YVideoInstrumentationSession()
            val parcel = Parcel.obtain()
            try {
                session.writeToParcel(parcel, 0)
                // Rewinding is needed because writing leaves the position at the end, and reading
                // from there would fail.
                parcel.setDataPosition(0)
                return YVideoInstrumentationSession(parcel)
            } finally {
                // Runs whether reading succeeds or throws, so the obtained parcel is always
                // recycled.
                parcel.recycle()
            }
        }
    }
}
