/*
 * Holds one timed metadata cue as an immutable value: its kind, source type, millisecond times,
 * raw bytes, position and JSON content. Instances come from the Builder, from
 * copyWithParsedContent, or back out of a Parcel through CREATOR, which must read the eight fields
 * in the same order that writeToParcel writes them. equals, hashCode and toString treat the byte
 * array by content, so two cues whose bytes are equal but held in separate arrays compare and hash
 * alike.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.text

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.util.Arrays

class Id3MessageCue
(
    override val type: String?,
    override val underlyingType: String?,
    private val startTimeMS: Long,
    private val durationMS: Long,
    override val rawData: ByteArray?,
    override val cueIndex: Int,
    private val rawStartTimeMS: Long,
    override val parsedContent: JsonObject?
) : Cue {

    /** The same cue with other parsed content (as a listener that rewrites a cue's title hands it on). */
    fun copyWithParsedContent(parsedContent: JsonObject?): Id3MessageCue =
        Id3MessageCue(type, underlyingType, startTimeMS, durationMS, rawData, cueIndex, rawStartTimeMS, parsedContent)


    // Folds the eight fields in constructor order with the multiplier 31. A null field adds 0, and
    // the bytes are hashed by content so the hash agrees with equals.
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (underlyingType?.hashCode() ?: 0)
        result = 31 * result + startTimeMS.hashCode() // Use the hashCode of startTimeMS
        result = 31 * result + durationMS.hashCode()  // Use the hashCode of durationMS
        result = 31 * result + (rawData?.contentHashCode() ?: 0)
        result = 31 * result + cueIndex.hashCode()    // Use the hashCode of cueIndex
        result = 31 * result + rawStartTimeMS.hashCode() // Use the hashCode of rawStartTimeMS
        result = 31 * result + (parsedContent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Id3MessageCue(type=$type, underlyingType=$underlyingType, startTimeMS=$startTimeMS, durationMS=$durationMS, rawData=${Arrays.toString(rawData)}, cueIndex=$cueIndex, rawStartTimeMS=$rawStartTimeMS, parsedContent=$parsedContent)"
    }

    override fun describeContents(): Int = 0

    // parsedContent is compared with JsonObject's own equality, which compares members rather than
    // identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Id3MessageCue) return false
        return type == other.type &&
                underlyingType == other.underlyingType &&
                startTimeMS == other.startTimeMS &&
                durationMS == other.durationMS &&
                Arrays.equals(rawData, other.rawData) &&
                cueIndex == other.cueIndex &&
                rawStartTimeMS == other.rawStartTimeMS &&
                parsedContent == other.parsedContent
    }

    // The write order here is the read order in createFromParcel, so adding or moving a field
    // means changing both. parsedContent travels as its JSON text, or as null when absent.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(underlyingType)
        dest.writeLong(startTimeMS)
        dest.writeLong(durationMS)
        // A null array is written so that createByteArray reads it back as null.
        dest.writeByteArray(rawData)
        dest.writeInt(cueIndex)
        dest.writeLong(rawStartTimeMS)
        dest.writeString(parsedContent?.toString())
    }

    companion object CREATOR : Parcelable.Creator<Id3MessageCue> {
        override fun createFromParcel(parcel: Parcel): Id3MessageCue {
            // A null string becomes null content. Otherwise Gson parses the text into a new
            // JsonObject, which equals the written one but is not the same object.
            return Id3MessageCue(
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.createByteArray(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()?.let { Gson().fromJson(it, JsonObject::class.java) }
            )
        }

        override fun newArray(size: Int): Array<Id3MessageCue?> = arrayOfNulls(size)
    }

    override val duration: Long
        get() = durationMS

    override val startTime: Long
        get() = startTimeMS

    // True only for the NOT_FOUND marker -1; a duration of 0 counts as known.
    override val hasUnknownDuration: Boolean
        get() = if (duration == Cue.NOT_FOUND) true else false

    override val id: String?
        get() = null //Data not preset in Metadata cue

    override val isPlaceholder: Boolean
        get() = false

    override val timescale: Int
        get() = 1000 //ms

    override val adMetadata: AdMetadata?
        get() = null

    override val attachment: Parcelable?
        get() = null

    // Only the kind, source type, bytes and content can be set. Start times, duration and cueIndex
    // keep their NOT_FOUND markers, so every built cue reports hasUnknownDuration as true and
    // cueIndex as -1.
    class Builder() {
        private var type: String? = null
        private var underlyingType: String? = null
        private var startTimeMS: Long = Cue.NOT_FOUND
        private var rawStartTimeMS: Long = Cue.NOT_FOUND
        private var durationMS: Long = Cue.NOT_FOUND
        private var rawData: ByteArray? = null
        private var cueIndex: Int = Cue.NOT_FOUND_INT
        private var parsedContent: JsonObject? = null


        fun setUnderlyingType(
            underlyingType: String?
        ) = apply { this.underlyingType = underlyingType }


        /**
         * Sets the kind to "metadata"; without this call type stays null.
         */
        fun setMetadataType() = apply { this.type = "metadata" }

        fun setRawData(
            rawData: ByteArray?
        ) = apply { this.rawData = rawData }

        fun setParsedContent(
            parsedContent: JsonObject?
        ) = apply { this.parsedContent = parsedContent }


        fun build(): Id3MessageCue {
            return Id3MessageCue(
                type,
                underlyingType,
                startTimeMS,
                durationMS,
                rawData,
                cueIndex,
                rawStartTimeMS,
                parsedContent
            )
        }

    }
}
