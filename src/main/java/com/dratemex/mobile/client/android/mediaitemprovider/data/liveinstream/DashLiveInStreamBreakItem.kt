/*
 * Represents one ad break in a DASH live stream. It serves the base class's properties from its
 * constructor values, and parses its CDATA payload lazily through a parser it builds at
 * construction. It also round-trips through an Android Parcel. writeToParcel and
 * Creator.createFromParcel use the same field order, so a change to one must be mirrored in the
 * other.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.log.TinyLogger2
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import com.dratemex.mobile.client.android.mediaitemprovider.data.SourceItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.UplynkCdataParser
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata

/**
 * adMetadata defaults to null. When Creator rebuilds an item, every value comes from a parcel
 * produced by writeToParcel.
 */
class DashLiveInStreamBreakItem constructor(
        override val _customInfo: Map<String, String>,
        override val _durationMs: Long,
        override val _type: String,
        override val _source: Source<*>,
        val longId: Long,
        override val jsonCdataPayload: String?,
        val uplynkSchemeIdUri: String,
        val uplynkOmsdkAdScheme: String,
        val uplynkPreplayAdScheme: String,
        override val adMetadata: AdMetadata? = null) : AbstractLiveInStreamBreakItem() {

    override var tinyLogger: TinyLogger = TinyLogger2.defaultLogger

    /**
     * The id is derived on first access from longId, so longId 42 gives "42".
     */
    override val _id: String by lazy {longId.toString()}

    /**
     * The parser is built eagerly with the payload, the three scheme strings and this item, but it
     * does no work until parsePayload calls process.
     */
    val vastResponseWithAdVerificationParser = UplynkCdataParser(jsonCdataPayload, uplynkSchemeIdUri, uplynkOmsdkAdScheme, uplynkPreplayAdScheme, this)

    override val customInfo: Map<String, String>
        get() = this._customInfo

    override val source: Source<out SourceItem<*>>
        get() = this._source as Source<out SourceItem<*>>

    override val config: InteractionConfig?
        get() = null


    override val type: String
        get() = this._type

    /**
     * Returns early once parsed is set. Otherwise it runs the parser and records any exception as
     * a parse error message and throwable.
     */
    override fun parsePayload() {
        if(parsed.get()) {
            return
        }

        try {
            vastResponseWithAdVerificationParser.process()
        } catch(te: Exception) {
            "Unable to build ad break creativeId=${this.getId()}${this.getCreativeId()}"
            // The message joins the exception text with the id and creative id, for example
            // "java.lang.Exception: x event.id=42, creativeId=...".
            updateParseError("${te} event.id=${this.getId()}, creativeId=${this.getCreativeId()}")
            updateParseErrorThrowable(te)
        } finally {
            // The flag is set on success and on failure alike, so a failed parse is not retried by
            // later calls.
            parsed.set(true)
        }

    }

    /**
     * Reading _id here forces its lazy value, and the parser's own toString is included.
     */
    override fun toString(): String {
        return "DashLiveInStreamBreakItem(_customInfo=$_customInfo, _durationMs=$_durationMs, _type='$_type', _source=$_source, longId=$longId, jsonCdataPayload=$jsonCdataPayload, uplynkSchemeIdUri='$uplynkSchemeIdUri', uplynkOmsdkAdScheme='$uplynkOmsdkAdScheme', uplynkPreplayAdScheme='$uplynkPreplayAdScheme', tinyLogger=$tinyLogger, _id='$_id', vastResponseWithAdVerificationParser=$vastResponseWithAdVerificationParser)"
    }


    companion object {

        /**
         * The JvmField annotation exposes CREATOR as a static field, which is the form Android's
         * Parcelable contract looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DashLiveInStreamBreakItem> = Creator()
    }

    class Creator : Parcelable.Creator<DashLiveInStreamBreakItem> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): DashLiveInStreamBreakItem {
            // The map is read as a count followed by alternating key and value strings, matching
            // the loop in writeToParcel.
            val customInfo = mutableMapOf<String?, String?>().let {
                val size = parcel.readInt()
                repeat(size) { _ ->
                    it[parcel.readString()] = parcel.readString()
                }
                it
            }
            // Argument order must match the write order. jsonCdataPayload and adMetadata may be
            // null, while the not-null assertions throw if a required value was written as null.
            return DashLiveInStreamBreakItem(
                    customInfo as Map<String, String>,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readParcelable(DashLiveInStreamBreakItem::class.java.classLoader)!!,
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(DashLiveInStreamBreakItem::class.java.classLoader)

            )
        }

        override fun newArray(size: Int): Array<DashLiveInStreamBreakItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Writes the map size, then each key and value, then the scalar fields in constructor order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val custom = this._customInfo
        with(parcel) {
            writeInt(custom.size)
            for (entry in custom) {
                writeString(entry.key)
                writeString(entry.value)
            }
            writeLong(_durationMs)
            writeString(_type)
            writeParcelable(_source, flags)
            writeLong(longId)
            writeString(jsonCdataPayload)
            writeString(uplynkSchemeIdUri)
            writeString(uplynkOmsdkAdScheme)
            writeString(uplynkPreplayAdScheme)
            writeParcelable(adMetadata, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
