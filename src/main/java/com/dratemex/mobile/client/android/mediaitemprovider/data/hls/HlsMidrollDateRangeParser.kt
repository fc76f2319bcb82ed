/*
 * Scans HLS playlist tag lines in order, remembering the latest EXT-X-PROGRAM-DATE-TIME value and
 * turning each five-field EXT-X-DATERANGE tag with an accepted CLASS into a
 * PartiallyParsedHlsMidrollDateRange. A fresh ParserContext is made for each parseDateRanges call,
 * so a range only takes a program date time from an earlier line in the same list. Returned ranges
 * are remembered by id across calls, and an id already stored is skipped until
 * removePartiallyProcessed drops it.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.hls

import android.util.Base64
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import kotlin.math.roundToLong

/**
 * A class that examines contents of an HLS playlist to find EXT-X-DATERANGE tags that can be
 * construed as a midroll ad.
 */

class HlsMidrollDateRangeParser {

    /**
     * Carries the most recent program date time from one tag to the next within a single parse.
     */
    data class ParserContext (
        private var extXProgramDateTime: String? = null
    ) {
        fun getExtXProgramDateTime(): String? {
            return extXProgramDateTime
        }

        fun setExtXProgramDateTime(
            extXProgramDateTime: String?
        ) {
            this.extXProgramDateTime = extXProgramDateTime
        }
    }

    /**
     * Keyed by range id in insertion order; it lives across parseDateRanges calls and only shrinks
     * through removePartiallyProcessed.
     */
    private var tagsPartiallyProcessed = LinkedHashMap<String, PartiallyParsedHlsMidrollDateRange>()

    fun parseDateRanges(tags: List<String>): ArrayList<PartiallyParsedHlsMidrollDateRange> {
        val ret = ArrayList<PartiallyParsedHlsMidrollDateRange>()
        val parserContext = ParserContext()

        // Tags must be parsed in list order because parseTag updates parserContext as it goes. The
        // filter runs over the whole list before any put, so two tags with the same new id in one
        // list are both returned, and the later one replaces the earlier in the map.
        val dateRanges =
            tags.mapNotNull { parseTag(it, parserContext) }.filter { !tagsPartiallyProcessed.containsKey(
                it.id
            ) }

        dateRanges.forEach {
            tagsPartiallyProcessed.put(it.id, it)
            SponsoredMomentsLogger.logDebug("tttime2", "found new partially (short)... ${it.toOmsdkString()}")
            ret.add(it)
        }
        return ret
    }

    private fun parseTag(tag: String, parserContext: ParserContext): PartiallyParsedHlsMidrollDateRange? {
        // The text after the colon is stored verbatim, without being parsed, and replaces any
        // earlier value; the line itself yields no range.
        if (tag.startsWith("#EXT-X-PROGRAM-DATE-TIME:")) {
            val startsAt = tag.subSequence("#EXT-X-PROGRAM-DATE-TIME:".length, tag.length)
            parserContext.setExtXProgramDateTime(startsAt.toString())
            return null
        } else if (tag.startsWith("#EXT-X-DATERANGE:ID")) {

            // A date-range tag that comes before any program date time line in this list is
            // dropped.
            val startsAt = parserContext.getExtXProgramDateTime() ?: return null

            // a midroll date range tag is expected to have exactly five comma-separated fields
            val tagParts = tag.split(",")
            // The split is on every comma, so a quoted value that contains a comma changes the
            // count and the tag is rejected. The code reads the fields by position: 0 ID, 1
            // START-DATE, 2 duration, 3 CLASS, 4 X-DATA.
            if (tagParts.size != 5) {
                return null
            }


            val classFieldValue = PartiallyParsedHlsMidrollDateRange.extractQuotedValue(tagParts[3], "CLASS")
            if (classFieldValue !in PartiallyParsedHlsMidrollDateRange.validClassNames) {
                SponsoredMomentsLogger.logError("PartiallyDateRange", "invalid class name found: $classFieldValue")
                return null
            }

            val idField = PartiallyParsedHlsMidrollDateRange.extractQuotedValue(tagParts[0], "#EXT-X-DATERANGE:ID")
            if (idField == null || idField.isEmpty()) {
                SponsoredMomentsLogger.logError("PartiallyDateRange", "id field is missing or empty")
                return null
            }

            val Xbase64Field = tagParts[4]
            if (Xbase64Field.isEmpty()) {
                SponsoredMomentsLogger.logError("PartiallyDateRange", "Xbase64Field was empty")
                return null
            }

            // Picks the duration key that the class must use. A class that validClassNames accepts
            // but that is not listed here ends parsing with null.
            val expectedDurationForClass =
                when (classFieldValue) {
                    "urn:uplynk:ad-data:omsdk" -> "DURATION="
                    "urn:transmit:ad-data:omsdk" -> "DURATION="
                    "urn:uplynk:ad-data:customer_events" -> "DURATION="
                    "urn:yxs:ad-data:midroll:v1" -> "PLANNED-DURATION="
                    else -> {
                        return null
                    }
                }

            val durationField = tagParts[2]
            if (!durationField.startsWith(expectedDurationForClass)) {
                SponsoredMomentsLogger.logError("PartiallyDateRange", "Unexpected duration: $durationField")
                return null
            }
            // Seconds become milliseconds rounded to the nearest long. For example,
            // DURATION=2.0004 gives 2000.4, which rounds to 2000 ms. A non-numeric value rejects
            // the tag.
            val durationFieldValueAsDouble = durationField.subSequence(
                expectedDurationForClass.length,
                durationField.length
            ).toString().toDoubleOrNull()
            if (durationFieldValueAsDouble == null) {
                return null
            }

            val durationMs = (durationFieldValueAsDouble * 1000L).roundToLong()

            val startDateField = tagParts[1]
            val dateStr = PartiallyParsedHlsMidrollDateRange.extractQuotedValue(startDateField, "START-DATE")
            if (dateStr == null) {
                SponsoredMomentsLogger.logError("PartiallyDateRange", "startDate is missing")
                return null
            }

            // Despite the name, this is still the base64 text; it is stored as-is in xDataBase64.
            val decodedXBase64Data = PartiallyParsedHlsMidrollDateRange.extractQuotedValue(tagParts[4], "X-DATA")
            if (decodedXBase64Data == null || decodedXBase64Data.isEmpty()) {
                return null
            }

            var verificationXMLSnippet = ""
            // Only the two omsdk classes decode X-DATA into omsdkPayLoad, using the platform
            // default charset; other classes keep an empty payload. Malformed base64 makes
            // Base64.decode throw, and nothing here catches it.
            if (classFieldValue == "urn:uplynk:ad-data:omsdk" && decodedXBase64Data.isNotEmpty()) {
                verificationXMLSnippet  =  String(Base64.decode(decodedXBase64Data, Base64.DEFAULT))
            }
            if (classFieldValue == "urn:transmit:ad-data:omsdk" && decodedXBase64Data.isNotEmpty()) {
                verificationXMLSnippet  =  String(Base64.decode(decodedXBase64Data, Base64.DEFAULT))
            }

            // extXProgramDateTime is the last program date time line seen before this tag in the
            // same list.
            return PartiallyParsedHlsMidrollDateRange(
                id = idField,
                startDate = dateStr,
                durationMs = durationMs,
                className = classFieldValue,
                xDataBase64 = decodedXBase64Data,
                extXProgramDateTime = startsAt,
                omsdkPayLoad = verificationXMLSnippet
            )
        }
        return null
    }

    /**
     * Call this function when you no longer intend to process any partial data related to the
     * passed in ID.
     */
    fun removePartiallyProcessed(id:String) {
        // After removal, a later parseDateRanges call can return a range with this id again.
        tagsPartiallyProcessed.remove(id)
    }

    override fun toString(): String {
        return super.toString() + " tagsPartiallyProcessed = $tagsPartiallyProcessed "
    }

    companion object
}
