package com.dratemex.mobile.client.android.mediaitemprovider.data.hls

import android.os.Parcelable
import android.util.Base64

import com.google.gson.Gson
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AdMetadataData
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.CustomerEventsContainer
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.EventsContainer
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.InlineAd
import com.dratemex.mobile.client.android.mediaitemprovider.util.DateParser

import java.net.URL
import java.util.TimeZone

import kotlin.text.Charsets

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A date range that was parsed from an HLS manifest into only the most basic of values.
 *
 * @property id The ID of the date range.
 * @property startDate The start date of the date range, in UTC.
 * @property durationMs The length of the date range in milliseconds.
 * @property className This value is used to determine which vendor this date range belongs to.
 * @property xDataBase64 The base 64 encoded data contained within the X-DATA tag.
 * @property extXProgramDateTime The date and time of this ad, in UTC.
 * @property omsdkPayLoad The OMSDK payload attached to this date range, if any.
 */
@Parcelize
data class PartiallyParsedHlsMidrollDateRange(
    val id: String,
    private val startDate: String,
    val durationMs: Long,
    val className: String,
    private val xDataBase64: String,
    private val extXProgramDateTime: String,
    internal var omsdkPayLoad: String?
) : Parcelable {
    /**
     * Not a constructor property, so Parcelize does not write it; a fresh instance is created
     * whenever the object is rebuilt from a Parcel.
     */
    private val gson = Gson()

    /**
     * Lazy values below are not parcelled; after unparcelling they are decoded again from
     * xDataBase64 on first access.
     */
    @IgnoredOnParcel
    private val xData: String by lazy { decodeXDataBase64() }

    @IgnoredOnParcel
    private val xDataYXS: EventsContainer by lazy { parseYxsXData() }

    @IgnoredOnParcel
    private val xDataTransmit: InlineAd by lazy { parseTransmitXData() }

    @IgnoredOnParcel
    private val xDataUplink: CustomerEventsContainer by lazy { parseUplinkXData() }

    @IgnoredOnParcel
    private val extXProgramDateTimeAsLong: Long by lazy {
        parseStartDateMillis()
    }

    /**
     * Computed eagerly at construction, so a malformed startDate fails when the object is built
     * rather than on first use. It is marked ignored because Parcelize rebuilds it from startDate.
     */
    @IgnoredOnParcel
    val startDateAsLong: Long = DateParser.parseDate(
        startDate,
        TimeZone.getTimeZone("GMT")
    ).time

    val isUplynkCustomerEvents: Boolean get() = className == "urn:uplynk:ad-data:customer_events"

    val isYxs: Boolean get() = className == "urn:yxs:ad-data:midroll:v1"

    val isTransmit: Boolean get() = className == "urn:transmit:ad-data:omsdk"

    internal val yxsXData get() = xDataYXS

    internal val uplinkXData get() = xDataUplink

    /**
     * Convenience property that includes all the impression url strings for this ad.
     *
     * @return an List of impression urls
     */
    private val impressions by lazy {
        val impressions = ArrayList<String>()
        when {
            isYxs -> {
                impressions.addAll(yxsXData.events.impressions)
            }
            isUplynkCustomerEvents -> {
                impressions.addAll(uplinkXData.customerEvents.impressions)
            }
            isTransmit -> {
                // For Transmit ranges, the ad's click-tracking URLs are used as the impression
                // list.
                impressions.addAll(xDataTransmit.clickTracking)
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }

        impressions.toUrls()
    }

    /**
     * Builds and returns a List of URLs that are attributed to first quartile views by the vendor
     *
     * @return An List of URLs. An empty List is returned if there were no URLs or if any URLs that are invalid are removed
     */
    private val firstQuartiles by lazy {
        val firstQuartileUrlStrings = ArrayList<String>()
        when {
            // YXS events supply no first-quartile URLs, so this list stays empty for them.
            isYxs -> {
            }
            isUplynkCustomerEvents -> {
                firstQuartileUrlStrings.addAll(uplinkXData.customerEvents.firstQuartiles)
            }
            isTransmit -> {
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }

        firstQuartileUrlStrings.toUrls()
    }

    /**
     * @return an List of URLs that are attributed to halfway views by the vendor
     */
    private val midpoints by lazy {
        val midpointUrlStrings = ArrayList<String>()

        when {
            isYxs -> {
                midpointUrlStrings.addAll(yxsXData.events.midpoints)
            }
            isUplynkCustomerEvents -> {
                midpointUrlStrings.addAll(uplinkXData.customerEvents.midpoints)
            }
            isTransmit -> {
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }

        midpointUrlStrings.toUrls()
    }

    /**
     * @return a List of URLs that are attributed to third quartile views by the vendor
     */
    private val thirdQuartiles by lazy {
        val thirdQuartileUrlStrings = ArrayList<String>()

        when {
            isYxs -> {
                thirdQuartileUrlStrings.addAll(yxsXData.events.thirdQuartiles)
            }
            isUplynkCustomerEvents -> {
                thirdQuartileUrlStrings.addAll(uplinkXData.customerEvents.thirdQuartiles)
            }
            isTransmit -> {
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }

        thirdQuartileUrlStrings.toUrls()
    }

    /**
     * @return a List of URLs that are attributed to ad completion views by the vendor
     */
    private val completes by lazy {
        val completeUrlStrings = ArrayList<String>()

        when {
            isYxs -> {
                completeUrlStrings.addAll(yxsXData.events.completes)
            }
            isUplynkCustomerEvents -> {
                completeUrlStrings.addAll(uplinkXData.customerEvents.completes)
            }
            isTransmit -> {
                // For Transmit ranges, the single click-through (if present) is used as the
                // completion URL; listOfNotNull yields an empty list when it is null.
                completeUrlStrings.addAll(listOfNotNull(xDataTransmit.clickThrough))
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }

        completeUrlStrings.toUrls()
    }

    /**
     * @return an List of URLs that are attributed to player exits from fullscreen by the vendor
     */
    private val exitFullscreens by lazy {
        val exitFullscreenUrlStrings = ArrayList<String>()

        when {
            isYxs -> {
                exitFullscreenUrlStrings.addAll(yxsXData.events.exitFullscreens)
            }
            isUplynkCustomerEvents -> {
                exitFullscreenUrlStrings.addAll(uplinkXData.customerEvents.exitFullscreens)
            }
            isTransmit -> {
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }

        exitFullscreenUrlStrings.toUrls()
    }

    /**
     * @return an List of URLs that are attributed to skip attempts by the vendor
     */
    private val skips by lazy {
        val skipUrlStrings = ArrayList<String>()

        when {
            isYxs -> {
                skipUrlStrings.addAll(yxsXData.events.skips)
            }
            isUplynkCustomerEvents -> {
                skipUrlStrings.addAll(uplinkXData.customerEvents.skips)
            }
            isTransmit -> {
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }

        skipUrlStrings.toUrls()
    }

    /**
     * @return an List of URLs that are attributed to CTAs (Call To Action) that the user engaged with by the vendor
     */
    private val clickThroughs by lazy {
        val clickThroughUrlStrings = ArrayList<String>()

        when {
            isYxs -> {
                clickThroughUrlStrings.addAll(yxsXData.events.clickThroughs)
            }
            isUplynkCustomerEvents -> {
                clickThroughUrlStrings.addAll(uplinkXData.customerEvents.clickThroughs)
            }
            isTransmit -> {
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }

        clickThroughUrlStrings.toUrls()
    }

    /**
     * @return the first click-through URL, or null if there is none
     */
    private val clickThroughUrl by lazy {
        // Null when there are no click-throughs or when every one failed to become a URL.
        clickThroughs.firstOrNull()
    }

    /**
     * @return an List of URLs that are attributed to CTAs (Call To Action) that the user engaged with by the vendor
     */
    private val clickTrackings by lazy {
        val clickTrackingUrlStrings = ArrayList<String>()

        when {
            isYxs -> {
            }
            isUplynkCustomerEvents -> {
                clickTrackingUrlStrings.addAll(uplinkXData.customerEvents.clickTrackings)
            }
            isTransmit -> {
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }

        clickTrackingUrlStrings.toUrls()
    }

    /**
     * Create the AdMetadataData from this partial object
     * @return AdMetadataData
     */
    fun toAdMetadata(): AdMetadataData =
            if (className != "urn:uplynk:ad-data:omsdk") {
                AdMetadataData(
                    impressions,
                    firstQuartiles,
                    midpoints,
                    thirdQuartiles,
                    completes,
                    clickTrackings,
                    clickThroughUrl,
                    null
                )
            } else {
                AdMetadataData.Empty
            }

    /**
     * Built for logging; the encoded X-DATA is left out on purpose by the string itself.
     */
    internal fun toOmsdkString(): String = "PartiallyParsedUplynkHlsOMSDKDateRange" +
        "{" +
        "id=$id, startDate=$startDate" +
        ",durationMs=$durationMs" +
        ", className=$className" +
        ",extXProgramDateTime=$extXProgramDateTime" +
        ",timeTillAdMS=${(this.startDateAsLong - this.extXProgramDateTimeAsLong)}" +
        ",xDataBase64 omitted" +
        "}"

    /**
     * Converts the encoded xDataBase64 into a string
     *
     * @return A [String] that represents the XData.
     */
    private fun decodeXDataBase64(): String =
        String(Base64.decode(xDataBase64.trim().trimEnd('='), Base64.DEFAULT), Charsets.UTF_8)

    /**
     * The same xData string is parsed into a different type per vendor; only the parser that
     * matches className is reached, because each list below checks className before reading its
     * container.
     */
    private fun parseYxsXData() = gson.fromJson(xData, EventsContainer::class.java)

    private fun parseTransmitXData() = gson.fromJson(xData, InlineAd::class.java)

    private fun parseUplinkXData() = gson.fromJson(xData, CustomerEventsContainer::class.java)

    /**
     * Convert this date range's extXProgramDateTime property to a number that represents the
     * milliseconds since epoch.
     *
     * @return A [Long] that represents the program date time in milliseconds. This is represented using epoch time.
     */
    private fun parseStartDateMillis(): Long {
        val dateTimezone = TimeZone.getTimeZone("GMT")
        val date = DateParser.parseDate(extXProgramDateTime, dateTimezone)

        return date.time
    }

    companion object {
        const val TAG: String = "PartiallyDateRange"

        /**
         * Positions of the comma-separated fields in a date range record; a record must have
         * exactly five.
         */
        private const val expectedFieldCount = 5
        private const val idField = 0
        private const val startField = 1
        private const val durationField = 2
        private const val classNameField = 3
        private const val xDataBase64Field = 4
        /**
         * Multiplier for turning seconds into milliseconds.
         */
        private const val msMulitiplier = 1000L
        private const val SEPARATOR = ","

        /**
         * The four class names accepted for midroll date ranges; isYxs, isTransmit and the Uplynk
         * checks each match one of them exactly.
         */
        val validClassNames: Set<String> = setOf(
                "urn:uplynk:ad-data:customer_events",
                "urn:yxs:ad-data:midroll:v1",
                "urn:uplynk:ad-data:omsdk",
                "urn:transmit:ad-data:omsdk"
        )

        /**
         * The OMSDK Uplynk range is recognised by class name alone; such ranges are paired with a
         * customer-events range through isPairedWith.
         */
        internal fun isUplynkOmsdk(range: PartiallyParsedHlsMidrollDateRange): Boolean {
            return range.className == "urn:uplynk:ad-data:omsdk"
        }

        /**
         * Folds each Uplynk OMSDK range into the customer-events range it pairs with: that range
         * takes its payload and the OMSDK range is dropped. An unpaired range stays as it is.
         */
        fun mergeOmsdkCues(dateRanges: List<PartiallyParsedHlsMidrollDateRange>): List<PartiallyParsedHlsMidrollDateRange> {
            val merged = ArrayList<PartiallyParsedHlsMidrollDateRange>()
            for (range in dateRanges) {
                val partner = dateRanges.firstOrNull { it !== range && range isPairedWith it }
                if (isUplynkOmsdk(range)) {
                    if (partner == null) merged.add(range)
                    continue
                }
                if (partner != null) range.omsdkPayLoad = partner.omsdkPayLoad
                merged.add(range)
            }
            return merged
        }

        /**
         * Returns the text between the quotes of `name="value"` when the line starts with that
         * attribute; needs at least name plus `=""`, so `ID=""` gives an empty string and anything
         * else returns null.
         */
        fun extractQuotedValue(line: String, attributeName: String): String? =
            if (line.length >= attributeName.length + 3 &&
                line.startsWith(attributeName) &&
                line[attributeName.length] == '=' &&
                line[attributeName.length + 1] == '"' &&
                line.last() == '"'
            ) {
                line.substring(attributeName.length + 2, line.length - 1)
            } else null

        /**
         * True only for an Uplynk OMSDK range and an Uplynk customer-events range, in either
         * order, with equal startDate strings and equal durations; any other pair is false.
         */
        infix fun PartiallyParsedHlsMidrollDateRange.isPairedWith(that: PartiallyParsedHlsMidrollDateRange): Boolean =
            when {
                this.className == "urn:uplynk:ad-data:omsdk" && that.className == "urn:uplynk:ad-data:customer_events" -> {
                    this.startDate == that.startDate &&
                        this.durationMs == that.durationMs
                }
                this.className == "urn:uplynk:ad-data:customer_events" && that.className == "urn:uplynk:ad-data:omsdk" -> {
                    this.startDate == that.startDate &&
                        this.durationMs == that.durationMs
                }
                else -> false
            }

        /*
         * The range's values by name, for HlsMidrollRangeTask, which yields one of them by mode:
         * the URL lists and click-through URL are this range's own (computed once), the parse and
         * decode steps run on its fields (the vendor containers are internal types, so typed Any).
         */
        @JvmStatic fun parseStartDateMillis(range: PartiallyParsedHlsMidrollDateRange): Long = range.parseStartDateMillis()
        @JvmStatic fun getClickThroughs(range: PartiallyParsedHlsMidrollDateRange): ArrayList<URL> = range.clickThroughs
        @JvmStatic fun getMidpoints(range: PartiallyParsedHlsMidrollDateRange): ArrayList<URL> = range.midpoints
        @JvmStatic fun getExitFullscreens(range: PartiallyParsedHlsMidrollDateRange): ArrayList<URL> = range.exitFullscreens
        @JvmStatic fun getSkips(range: PartiallyParsedHlsMidrollDateRange): ArrayList<URL> = range.skips
        @JvmStatic fun getThirdQuartiles(range: PartiallyParsedHlsMidrollDateRange): ArrayList<URL> = range.thirdQuartiles
        @JvmStatic fun getClickTrackings(range: PartiallyParsedHlsMidrollDateRange): ArrayList<URL> = range.clickTrackings
        @JvmStatic fun getFirstQuartiles(range: PartiallyParsedHlsMidrollDateRange): ArrayList<URL> = range.firstQuartiles
        @JvmStatic fun getCompletes(range: PartiallyParsedHlsMidrollDateRange): ArrayList<URL> = range.completes
        @JvmStatic fun getClickThroughUrl(range: PartiallyParsedHlsMidrollDateRange): URL? = range.clickThroughUrl
        @JvmStatic fun getImpressions(range: PartiallyParsedHlsMidrollDateRange): ArrayList<URL> = range.impressions
        @JvmStatic fun decodeXDataBase64(range: PartiallyParsedHlsMidrollDateRange): String = range.decodeXDataBase64()
        @JvmStatic fun parseYxsXData(range: PartiallyParsedHlsMidrollDateRange): Any = range.parseYxsXData()
        @JvmStatic fun parseUplinkXData(range: PartiallyParsedHlsMidrollDateRange): Any = range.parseUplinkXData()
        @JvmStatic fun parseTransmitXData(range: PartiallyParsedHlsMidrollDateRange): Any = range.parseTransmitXData()

        /**
         * Strings that cannot become a URL are logged and dropped, so the result may be shorter
         * than the input, or empty.
         */
        private fun ArrayList<String>.toUrls(): ArrayList<URL> =
            ArrayList(mapNotNull { urlString ->
                try {
                    URL(urlString)
                } catch (e: Exception) {
                    TinyLogger.log("PartiallyParsedUplynkHlsOMSDKDateRange", "failed to create Url from string: $urlString", e)
                    null
                }
            })
    }
}
