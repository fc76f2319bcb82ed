/*
 * Represents one ad break in a live HLS stream, holding its duration, id, type, source, custom
 * info, an optional OMSDK JSON payload and ad metadata. During construction a payload parser is
 * chosen by className. The init block then may replace the supplied metadata with one built from
 * the HLS date range, recording any failure instead of throwing. The tracking-list properties read
 * the current adMetadata on every call, and parseMessageData runs the chosen parser at most once
 * per instance.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import android.os.Parcel
import android.os.Parcelable

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.log.LogSink
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.AdVerificationParser
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import com.dratemex.mobile.client.android.mediaitemprovider.data.UplynkCdataParser
import com.dratemex.mobile.client.android.mediaitemprovider.data.VastCdataParser
import com.dratemex.mobile.client.android.mediaitemprovider.data.hls.PartiallyParsedHlsMidrollDateRange
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata

import java.net.URL

/**
 * jsonOmsdk may be null and then reads as an empty payload. With the defaults (no date range and
 * no className), the item has no metadata and uses the Uplynk parser.
 */
class HlsLiveInStreamBreakItem constructor(
    val _customInfo: MutableMap<String, String> = mutableMapOf(),
    private val _durationMs: Long,
    private val _type: String,
    private val _source: Source<*>,
    private val _id: String,
    private var jsonOmsdk: String?,
    val partiallyParsedHlsMidrollDateRange: PartiallyParsedHlsMidrollDateRange? = null,
    private var adMetadata: AdMetadata? = null,
    private var className: String? = null
) : AbstractLiveInStreamBreakItem(), LiveInStreamBreakItem {
    // Transmit payloads go through the VAST parser, all others through the Uplynk one.
    private val vastResponseWithAdVerificationParser: AdVerificationParser =
        if (className == "urn:transmit:ad-data:omsdk") {
            // The parser receives the payload string as it stands here. jsonOmsdk is a constructor
            // property, so it is already assigned before body initializers run.
            VastCdataParser(jsonCdataPayload, this)
        } else {
            UplynkCdataParser(
                jsonCdataPayload, "urn:uplynk:ad-data:omsdk",
                "urn:uplynk:ad-data:omsdk",
                "urn:uplynk:ad-data:omsdk", this
            )
        }

    /**
     * Must stay above the init block, because Kotlin runs initializers in source order. Placed
     * below it, tinyLogger would still be null when a failure is logged.
     */
    override val tinyLogger: LogSink = TinyLogger

    // Replaces adMetadata with the one parsed from the HLS date range, when there is a range.
    init {
        // On failure adMetadata keeps the constructor's value, and the exception is stored and
        // flagged, so construction still succeeds.
        try {
            partiallyParsedHlsMidrollDateRange?.let { adMetadata = it.toAdMetadata() }
        } catch (e: Exception) {
            parseErrorThrowable = e
            markAdMetadataParseFailed()
            tinyLogger.log("HlsLiveInStrmBreakItem", "failed to parse AdMetadata", e)
        }
    }

    /**
     * These five lists fall back to an empty list when there is no metadata, so callers never
     * receive null.
     */
    val midpoints: List<URL>
        get() = (adMetadata?.impressions as List<URL>?) ?: emptyList()

    override val interactionConfig: InteractionConfig?
        get() = adMetadata?.interactionConfig

    val completes: List<URL>
        get() = (adMetadata?.extensions as List<URL>?) ?: emptyList()

    val impressions: List<URL>
        get() = (adMetadata?.clickTrackings as List<URL>?) ?: emptyList()

    val thirdQuartiles: List<URL>
        get() = (adMetadata?.errors as List<URL>?) ?: emptyList()

    val firstQuartiles: List<URL>
        get() = (adMetadata?.creatives as List<URL>?) ?: emptyList()

    override val jsonCdataPayload: String
        get() = jsonOmsdk ?: ""

    override val source: Source<*>
        get() = _source

    override val customInfoMap: MutableMap<String, String>
        get() = _customInfo

    override fun getAdMetadata(): AdMetadata? = adMetadata

    override val durationMs: Long
        get() = _durationMs

    override val itemId: String
        get() = _id

    override val source2: Source<*>
        get() = _source

    override val type: String
        get() = _type

    /**
     * parsed is set in finally, so a payload that failed once is never parsed again. The IfAbsent
     * setters keep only the first error text and throwable.
     */
    override fun parseMessageData() {
        if (parsed.get()) return

        try {
            vastResponseWithAdVerificationParser.process()
        } catch (e: Exception) {
            SponsoredMomentsLogger.logError(
                "LiveInStreamBreakItem",
                "failed to parse payload for event.id=$_id, creativeId=$creativeId ",
                e
            )
            setParseErrorIfAbsent("$e event.id=$_id, creativeId=$creativeId")
            setParseErrorThrowableIfAbsent(e)
        } finally {
            parsed.set(true)
        }
    }

    override fun toString(): String {
        return "HlsLiveInStreamBreakItem(_customInfo=$_customInfo, " +
                " _durationMs=$_durationMs, _type='$_type', " +
                "_source=$_source, _id='$_id', " +
                "clickThroughInfo=$adMetadata, " +
                "partiallyParsedHlsMidrollDateRange=$partiallyParsedHlsMidrollDateRange, " +
                " tinyLogger=$tinyLogger)"
    }

    /**
     * Custom info arrives as a count followed by key/value pairs, so {"k":"v"} reads as 1, "k",
     * "v"; the LinkedHashMap keeps that order. The primary constructor runs here too, so a present
     * date range again replaces the parcelled adMetadata and the parser is rebuilt.
     */
    private constructor(parcel: Parcel) : this(
        _customInfo = parcel.readInt().let { size ->
            LinkedHashMap<String, String>(size).also { map ->
                for (index in 0 until size) {
                    map[parcel.readString()!!] = parcel.readString()!!
                }
            }
        },
        _durationMs = parcel.readLong(),
        _type = parcel.readString()!!,
        _source = parcel.readParcelable<Source<*>>(HlsLiveInStreamBreakItem::class.java.classLoader)!!,
        _id = parcel.readString()!!,
        jsonOmsdk = parcel.readString(),
        partiallyParsedHlsMidrollDateRange = if (parcel.readInt() == 0) null else parcel.readParcelable(PartiallyParsedHlsMidrollDateRange::class.java.classLoader),
        adMetadata = parcel.readParcelable<AdMetadata>(HlsLiveInStreamBreakItem::class.java.classLoader),
        className = parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields carry no tags, so any change to this order must be matched in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(_customInfo.size)
        _customInfo.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }

        parcel.writeLong(_durationMs)
        parcel.writeString(_type)
        parcel.writeParcelable(_source, flags)
        parcel.writeString(_id)
        parcel.writeString(jsonOmsdk)

        // The 0/1 flag tells the reader whether a date range follows.
        partiallyParsedHlsMidrollDateRange.let {
            parcel.writeInt(if (it == null) 0 else 1)
            if (it != null) parcel.writeParcelable(it, flags)
        }

        // No flag is written here, because writeParcelable records null on its own and
        // readParcelable returns it as null.
        parcel.writeParcelable(adMetadata, flags)
        parcel.writeString(className)
    }

    companion object CREATOR : Parcelable.Creator<HlsLiveInStreamBreakItem> {
        override fun createFromParcel(parcel: Parcel): HlsLiveInStreamBreakItem {
            return HlsLiveInStreamBreakItem(parcel)
        }

        override fun newArray(size: Int): Array<HlsLiveInStreamBreakItem?> {
            return arrayOfNulls(size)
        }
    }
}
