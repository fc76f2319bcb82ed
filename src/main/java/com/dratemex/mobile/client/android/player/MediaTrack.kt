package com.dratemex.mobile.client.android.player

/**
 * One track of the playing content as the player lists it: its index in its track group, the
 * group's index, the format's id, language, bitrate and size, whether it is selected, and its
 * sample mime type, and its label as the track's name. A video group of several tracks leads with an "AUTO" entry of track index -1.
 */
data class MediaTrack(
    val trackIndex: Int,
    val groupIndex: Int,
    val id: String?,
    @JvmField val language: String?,
    val bitrate: Int,
    val width: Int,
    val height: Int,
    val isSelected: Boolean,
    val mimeType: String?,
    @JvmField val name: String? = null
) {
    /** Reads the fields in their declared order (the parcel creator's branch for this class). */
    constructor(parcel: android.os.Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readString(),
        parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt() != 0,
        parcel.readString())
}
