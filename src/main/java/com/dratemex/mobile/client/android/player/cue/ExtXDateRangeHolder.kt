/*
 * Holds one parsed date range tag: its id, class, raw and parsed start date, and the full
 * attribute map. Holders order by start time, so the TreeSets that collect them list each class in
 * time order and a later holder can close an END-ON-NEXT one.
 */
package com.dratemex.mobile.client.android.player.cue

import android.util.Log
import com.dratemex.mobile.client.android.mediaitemprovider.util.DateParser
import java.text.ParseException
import java.util.Date
import java.util.TimeZone

data class ExtXDateRangeHolder(val id: String,
                               val className: String,
                               val startDateString: String,
                               val startDate: Date,
                               val map: LinkedHashMap<String, String>,
                               val isZeroDuration: Boolean = false) : Comparable<ExtXDateRangeHolder> {

    /**
     * Derives startDate from the string; isZeroDuration keeps its default false on this path.
     */
    constructor(id: String, className: String, dateString: String, map: LinkedHashMap<String, String>) :
        this(id, className, dateString, parseStartDate(dateString), map)

    /**
     * Only the exact value YES counts; a missing key or any other value gives false.
     */
    val isEndOnNext: Boolean
        get() = map["END-ON-NEXT"] == "YES"

    /**
     * TreeSet treats holders with equal start times as equal, so it keeps just one of them.
     */
    override fun compareTo(other: ExtXDateRangeHolder): Int = startDate.time.compareTo(other.startDate.time) // sort by start date.

    companion object {
        private val TAG = ExtXDateRangeHolder::class.java.name

        // All three keys must be present, since getValue throws NoSuchElementException when one is
        // missing.
        fun fromMap(map: LinkedHashMap<String, String>): ExtXDateRangeHolder =
            ExtXDateRangeHolder(
                map.getValue("#EXT-X-DATERANGE:ID"),
                map.getValue("CLASS"),
                map.getValue("START-DATE"),
                map
            )

        // falls back to the current time when the date string can't be parsed
        private fun parseStartDate(dateString: String): Date {
            val date = try {
                DateParser.parseDate(dateString, TimeZone.getTimeZone("GMT"))
            } catch (e: ParseException) {
                null
            }
            return date ?: Date(System.currentTimeMillis()).also {
                Log.w(TAG, "Failed to parse date string: $dateString, defaulting to current time") }
        }
    }
}
