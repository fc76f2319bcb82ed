package com.dratemex.mobile.client.android.player.ui

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.MediaTrack

/**
 * A choice of the captions menu: a caption track of the content (its language as the label, its
 * track id, the track itself) or "off".
 */
class AppCompatCue(val label: String, override val id: String?, val track: MediaTrack? = null) : Cue {
    override val duration: Long get() = 0L
    override val hasUnknownDuration: Boolean get() = true
    override val isPlaceholder: Boolean get() = false
    override val startTime: Long get() = 0L
    override val timescale: Int get() = 1
    override val adMetadata: AdMetadata? get() = null
    override val cueIndex: Int get() = Cue.NOT_FOUND_INT
    override val attachment: Parcelable? get() = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(id)
    }

    companion object {
        /** The menu's choices for the player's caption tracks. */
        fun suppliersOf(tracks: List<MediaTrack>): List<() -> Cue> =
            tracks.map { track -> { AppCompatCue(track.language ?: track.id.orEmpty(), track.id, track) } }
    }
}
