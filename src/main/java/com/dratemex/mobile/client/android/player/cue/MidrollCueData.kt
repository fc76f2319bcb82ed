package com.dratemex.mobile.client.android.player.cue

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.base.readWithCreator
import com.google.gson.JsonObject
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Cue for a midroll break, carrying the media item and live in-stream break item it belongs to.
 * Its ad metadata comes from the live in-stream break item.
 */
@Parcelize
data class MidrollCueData (
    val startTimeMS: Long,
    val rawStartTimeMS: Long,
    val durationMS: Long,
    override val cueIndex: Int,
    override val parsedContent: @RawValue JsonObject?,
    override val rawData: ByteArray?,
    override val id: String?,
    val mediaItemAndLiveInStreamBreakItem: @RawValue IMediaItemAndLiveInStreamBreakItem
) : Cue, Parcelable {
    /** Reads the item through its generated parcel form. */
    constructor(parcel: Parcel) : this(parcel.readWithCreator<MidrollCueData>())
    private constructor(o: MidrollCueData) : this(o.startTimeMS, o.rawStartTimeMS, o.durationMS, o.cueIndex,
        o.parsedContent, o.rawData, o.id, o.mediaItemAndLiveInStreamBreakItem)


    /**
     * A duration of -1 means unknown, as checked by hasUnknownDuration.
     */
    override val duration: Long
        get() = durationMS

    override val startTime: Long
        get() = startTimeMS

    override val hasUnknownDuration: Boolean
        get() = duration == -1L

    override val isPlaceholder: Boolean
        get() = adMetadata != null

    /**
     * Times are in milliseconds, so there are 1000 units per second.
     */
    override val timescale: Int
        get() = 1000

    /**
     * Looked up from the break item on each call, not stored in the cue.
     */
    override val adMetadata: AdMetadata?
        get() = mediaItemAndLiveInStreamBreakItem.getLiveInStreamBreakItem().getAdMetadata()

    /**
     * The attachment is the media item and break item pair itself.
     */
    override val attachment: Parcelable
        get() = mediaItemAndLiveInStreamBreakItem
}
