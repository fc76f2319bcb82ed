/*
 * Holds one break: its id, type, start, end and duration, string attributes, skippable flag and
 * DefaultBreakItem entries, and moves them through an Android Parcel. A Parcel has no field names,
 * so writeToParcel and the Parcel constructor must keep exactly the same field order.
 * DefaultMediaItem rebuilds its breaks list through DefaultBreak.CREATOR. equals and hashCode use
 * the same eight fields, so equal breaks hash alike.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.measurement.internal.VideoParcelCreator
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break
import java.util.Objects

open class DefaultBreak : Break<DefaultBreakItem> {
    @JvmField
    val breakId: String
    @JvmField
    val breakType: String
    @JvmField
    val startTime: Float
    @JvmField
    val endTime: Float
    @JvmField
    val duration: Float
    @JvmField
    var attributes: HashMap<String, String> = HashMap()
    @JvmField
    val isSkippable: Boolean
    @JvmField
    var breakItems: ArrayList<DefaultBreakItem> = ArrayList()
    /**
     * Returns the breakItems list itself, not a copy, so later changes to breakItems show through
     * the returned list.
     */
    override fun getItems(): List<DefaultBreakItem> {
        return breakItems
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as DefaultBreak

        if (other.startTime.compareTo(startTime) != 0) return false
        if (other.endTime.compareTo(endTime) != 0) return false
        if (other.duration.compareTo(duration) != 0) return false
        if (isSkippable != other.isSkippable) return false
        if (breakId != other.breakId) return false
        if (breakType != other.breakType) return false
        // attributes and breakItems compare by content, so break equality depends on
        // DefaultBreakItem.equals for every item in the list.
        if (attributes != other.attributes) return false
        if (breakItems != other.breakItems) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(breakId, breakType, startTime, endTime, duration, attributes, isSkippable, breakItems)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(breakId)
        dest.writeString(breakType)
        dest.writeFloat(startTime)
        dest.writeFloat(endTime)
        dest.writeFloat(duration)
        // The map is written as a count followed by key and value pairs. The constructor reads the
        // count first to learn how many pairs follow.
        dest.writeInt(attributes.size)
        for ((key, value) in attributes) {
            dest.writeString(key)
            dest.writeString(value)
        }
        // Stored as one byte, 1 or 0. On read, any non-zero byte means true.
        dest.writeByte(if (isSkippable) 0x01.toByte() else 0x00.toByte())
        dest.writeTypedList(breakItems)
    }

    constructor(input: Parcel) {
        // A null string read from the parcel becomes "", so breakId and breakType are never null
        // after unparcelling.
        breakId = input.readString() ?: ""
        breakType = input.readString() ?: ""
        startTime = input.readFloat()
        endTime = input.readFloat()
        duration = input.readFloat()
        val len = input.readInt()
        attributes = HashMap(len)
        for (i in 0 until len) {
            val key = input.readString() ?: ""
            val value = input.readString() ?: ""
            attributes[key] = value
        }
        isSkippable = input.readByte() != 0x00.toByte()
        // A null list written with writeTypedList comes back as null from createTypedArrayList. It
        // is replaced with an empty list so breakItems stays non-null.
        breakItems = input.createTypedArrayList(DefaultBreakItem.CREATOR) ?: ArrayList()
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = VideoParcelCreator(27) as Parcelable.Creator<DefaultBreak>
    }
}
