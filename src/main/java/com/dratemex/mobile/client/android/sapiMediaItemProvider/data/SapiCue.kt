/*
 * Holds one timed SAPI marker as a Cue that can be passed between components through a Parcel. The
 * nested Builder gathers values, starting from -1 and null defaults, and hands them in constructor
 * order to the primary constructor; the Cue getters then expose those private fields.
 * writeToParcel and the Parcel constructor must keep one field order, with the JSON sent as text
 * and parsed again on read. equals and hashCode use the same nine fields, comparing the byte array
 * by its content.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue

/**
 * rawStartTimeMS has no getter here and appears only in equality, hashing, toString and the
 * parcel.
 */
class SapiCue(
    override val type: String?,
    override val underlyingType: String?,
    private val startTimeMS: Long,
    private val durationMS: Long,
    override val rawData: ByteArray?,
    private val _cueIndex: Int,
    private val rawStartTimeMS: Long,
    private val _adMetaData: AdMetadata?,
    private val parsedJson: JsonElement?,

):  Cue, Parcelable {
    /**
     * Setters return Unit, so calls cannot be chained; each build call makes a new cue from the
     * current values.
     */
    class Builder {
        private var type: String? = null
        private var underlyingType: String? = null
        /**
         * -1 marks an unset time; leaving the duration unset makes hasUnknownDuration true.
         */
        private var startTimeMS: Long = -1L
        private var durationMS: Long = -1L
        private var rawData: ByteArray? = null
        private var cueIndex: Int = -1
        private var rawStartTimeMS: Long = -1L
        private var adMetaData: AdMetadata? = null
        private var parsedContent: JsonElement? = null

        /**
         * The only way to set underlyingType, and it always uses the literal "sapi".
         */
        fun setUnderlyingTypeToSapi() { this.underlyingType = "sapi" }
        fun setType(type: String?) { this.type = type }
        fun setStartTimeMS(startTimeMS: Long) { this.startTimeMS = startTimeMS }
        fun setDurationMS(durationMS: Long) { this.durationMS = durationMS }
        fun setRawStartTimeMS(rawStartTimeMS: Long) { this.rawStartTimeMS = rawStartTimeMS }
        fun setCueIndex(cueIndex: Int) { this.cueIndex = cueIndex }
        fun setParsedContent(parsedContent: JsonElement?) { this.parsedContent = parsedContent }
        fun build() = SapiCue(
            type, underlyingType, startTimeMS, durationMS, rawData, cueIndex,
            rawStartTimeMS, adMetaData, parsedContent
        )
    }

    /** The marker's parsed JSON when it is an object (as SAPI markers are). */
    override val parsedContent: JsonObject?
        get() = parsedJson as? JsonObject

    override val startTime: Long
        get() = startTimeMS

    override val duration: Long
        get() = durationMS

    override val attachment: Parcelable?
        get() = null

    override val cueIndex: Int
        get() = _cueIndex

    /**
     * Fixed at 1000 to match the millisecond fields, which startTime and duration return
     * unconverted; for example, a start of 2500 at this scale is 2.5 seconds.
     */
    override val timescale: Int
        get() = 1000

    /**
     * Compares with the -1 sentinel; for example, a Builder whose setDurationMS was never called
     * gives duration -1 and so true.
     */
    override val hasUnknownDuration: Boolean get() {
        return duration == -1L
    }

    override val adMetadata: AdMetadata?
        get() = _adMetaData

    /**
     * True exactly when ad metadata is present.
     */
    override val isPlaceholder: Boolean
        get() = adMetadata != null

    override val id: String?
        get() = null

    /**
     * Follows equals field by field with the usual 31 multiplier; a null type or underlyingType
     * hashes to 0 through Kotlin's nullable hashCode, and rawData is hashed by content so that
     * equal arrays in different cues give the same hash.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + underlyingType.hashCode()
        result = 31 * result + startTimeMS.hashCode()
        result = 31 * result + durationMS.hashCode()
        result = 31 * result + (rawData?.contentHashCode() ?: 0)
        result = 31 * result + cueIndex.hashCode()
        result = 31 * result + rawStartTimeMS.hashCode()
        result = 31 * result + (_adMetaData?.hashCode() ?: 0)
        result = 31 * result + (parsedJson?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SapiCue) return false

        if (this.type != other.type) return false
        if (this.underlyingType != other.underlyingType) return false
        if (this.startTimeMS != other.startTimeMS) return false
        if (this.durationMS != other.durationMS) return false
        // contentEquals compares elements and treats two null arrays as equal, whereas != on
        // arrays would compare references.
        if (!this.rawData.contentEquals(other.rawData)) return false
        if (this.cueIndex != other.cueIndex) return false
        if (this.rawStartTimeMS != other.rawStartTimeMS) return false
        if (this._adMetaData != other._adMetaData) return false
        if (this.parsedJson != other.parsedJson) return false

        return true
    }

    override fun toString(): String {
        return "SapiCue(type=$type, underlyingType=$underlyingType, startTimeMS=$startTimeMS," +
                " durationMS=$durationMS, rawData=${rawData.contentToString()}, cueIndex=$cueIndex," +
                " rawStartTimeMS=$rawStartTimeMS, _adMetaData=$_adMetaData," +
                " parsedContent=$parsedJson)"
    }

    /**
     * Reads must follow writeToParcel's order exactly, because Parcel fields carry no names; a
     * null JSON string gives a null parsedJson.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.createByteArray(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readParcelable(SapiCue::class.java.classLoader),
        parcel.readString()?.let { JsonParser().parse(it) }

    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(underlyingType)
        parcel.writeLong(startTimeMS)
        parcel.writeLong(durationMS)
        parcel.writeByteArray(rawData)
        parcel.writeInt(cueIndex)
        parcel.writeLong(rawStartTimeMS)
        // The flags are passed on so that the metadata's own writeToParcel sees the same context.
        parcel.writeParcelable(_adMetaData, flags)
        // The JSON is written as its string form, and the constructor parses it back after
        // readString.
        parcel.writeString(parsedJson?.toString())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator by the field name CREATOR, which Kotlin emits as a static field
     * for a named companion.
     */
    companion object CREATOR : Parcelable.Creator<SapiCue> {
        override fun createFromParcel(parcel: Parcel): SapiCue {
            return SapiCue(parcel)

        }

        /**
         * Slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<SapiCue?> {
            return arrayOfNulls(size)
        }
    }



}
