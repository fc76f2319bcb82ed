package com.dratemex.mobile.client.android.player.cue

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue

/**
 * A cue point defined by an HLS EXT-X-DATERANGE tag.
 *
 * @param _id - id of the cue, also used for equality
 * @param startTimeMS - start time in milliseconds
 * @param endTimeMS - end time in milliseconds
 * @param manifestStartEpochTimeMS - epoch time in milliseconds of the start of the manifest
 * @param tagKeysAndValues - attribute names and values of the tag
 * @param zeroDurationHitSizeMS - reported as the timescale of this cue
 * @param isZeroDuration - `true` if the cue has no known duration; the duration is then reported as -1.
 */
class HLSManifestExtXDateRangeCue(
    private val _id: String,
    private val startTimeMS: Long,
    private val endTimeMS: Long,
    val manifestStartEpochTimeMS: Long,
    val tagKeysAndValues: Map<String, String>,
    val zeroDurationHitSizeMS: Int,
    private val isZeroDuration: Boolean
) : Cue, Parcelable {
    /** Reads the fields in the order writeToParcel writes them, as CREATOR does. */
    constructor(parcel: Parcel) : this(parcel.readString().orEmpty(), parcel.readLong(), parcel.readLong(),
        parcel.readLong(), LinkedHashMap<String, String>().apply {
            repeat(parcel.readInt()) { put(parcel.readString().orEmpty(), parcel.readString().orEmpty()) }
        }, parcel.readInt(), parcel.readInt() != 0)

    /**
     * Equality and hashing use only this id, so two cues with the same id but different times or
     * tags are equal.
     */
    override val id: String
        get() = _id

    /**
     * For a cue with a known duration, start 10_000 and end 25_000 give 15_000. A zero-duration
     * cue always reports -1.
     */
    override val duration get() = if (isZeroDuration) -1L else endTimeMS - startTimeMS

    override val startTime get() = startTimeMS

    /**
     * The timescale is the zero-duration hit size, not a fixed 1000.
     */
    override val timescale get() = zeroDurationHitSizeMS

    override val attachment get() = null

    override val cueIndex: Int
        get() = -1

    override val adMetadata: AdMetadata? get() = null

    override val isPlaceholder get() = false

    override val hasUnknownDuration get() = isZeroDuration

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Requires the exact same class, so a subclass instance is never equal.
        if (javaClass != other?.javaClass) return false

        other as HLSManifestExtXDateRangeCue

        if (_id != other._id) return false

        return true
    }

    override fun hashCode(): Int {
        return _id.hashCode()
    }

    override fun toString(): String {
        return "HLSManifestExtXDateRangeCue(_id=$_id, _startTimeMS=$startTimeMS, _endTimeMS=$endTimeMS, " +
                "_manifestStartEpochTimeMS=$manifestStartEpochTimeMS, " +
                "tagKeysAndValues=$tagKeysAndValues, _zeroDurationHitSizeMS=$zeroDurationHitSizeMS, " +
                "_isZeroDuration=$isZeroDuration)"
    }

    override fun describeContents() = 0

    /**
     * The field order here must match createFromParcel exactly. The map is written as a count
     * followed by key and value pairs.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_id)
        dest.writeLong(startTimeMS)
        dest.writeLong(endTimeMS)
        dest.writeLong(manifestStartEpochTimeMS)
        dest.writeInt(tagKeysAndValues.size)
        for (entry in tagKeysAndValues) {
            dest.writeString(entry.key)
            dest.writeString(entry.value)
        }
        dest.writeInt(zeroDurationHitSizeMS)
        // Written as an int, where 1 means true. The reader treats any non-zero value as true.
        dest.writeInt(if (isZeroDuration) 1 else 0)
    }

    companion object {
        // Reads the fields in the order written by writeToParcel
        @JvmField
        val CREATOR: Parcelable.Creator<HLSManifestExtXDateRangeCue> =
            object : Parcelable.Creator<HLSManifestExtXDateRangeCue> {
                override fun createFromParcel(source: Parcel): HLSManifestExtXDateRangeCue {
                    // A null string reads back as empty, so a round trip never restores null.
                    val id = source.readString().orEmpty()
                    val startTimeMS = source.readLong()
                    val endTimeMS = source.readLong()
                    val manifestStartEpochTimeMS = source.readLong()
                    val size = source.readInt()
                    // LinkedHashMap keeps the written order of tags. A repeated key keeps only its
                    // last value.
                    val tagKeysAndValues = LinkedHashMap<String, String>()
                    repeat(size) {
                        val key = source.readString().orEmpty()
                        val value = source.readString().orEmpty()
                        tagKeysAndValues[key] = value
                    }
                    val zeroDurationHitSizeMS = source.readInt()
                    val isZeroDuration = source.readInt() != 0
                    return HLSManifestExtXDateRangeCue(
                        id,
                        startTimeMS,
                        endTimeMS,
                        manifestStartEpochTimeMS,
                        tagKeysAndValues,
                        zeroDurationHitSizeMS,
                        isZeroDuration
                    )
                }

                override fun newArray(size: Int): Array<HLSManifestExtXDateRangeCue?> = arrayOfNulls(size)
            }
    }
}
