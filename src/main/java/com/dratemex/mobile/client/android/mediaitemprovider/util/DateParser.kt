package com.dratemex.mobile.client.android.mediaitemprovider.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Tries several ISO-like layouts in a fixed order and returns the first that parses.
 */
internal object DateParser {
    
    // List of supported date formats, tried in order
    private val dateFormats = listOf(
        // Format with timezone: yyyy-MM-dd'T'HH:mm:ss.SSSX (e.g., "2025-01-15T10:15:30.123Z")
        "yyyy-MM-dd'T'HH:mm:ss.SSSX",
        // Format with timezone: yyyy-MM-dd'T'HH:mm:ssX (e.g., "2025-01-15T10:15:30Z")
        "yyyy-MM-dd'T'HH:mm:ssX",
        // Format with timezone: yyyy-MM-dd'T'HH:mm:ss.SSX (e.g., "2025-01-15T10:15:30.12Z")
        "yyyy-MM-dd'T'HH:mm:ss.SSX",
        // Format without timezone: yyyy-MM-dd'T'HH:mm:ss.SSS (e.g., "2025-01-15T10:15:30.123")
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        // Format without timezone: yyyy-MM-dd'T'HH:mm:ss.SS (e.g., "2025-01-15T10:15:30.12")
        "yyyy-MM-dd'T'HH:mm:ss.SS",
        // Format without timezone: yyyy-MM-dd'T'HH:mm:ss (e.g., "2025-01-15T10:15:30")
        "yyyy-MM-dd'T'HH:mm:ss"
    )
    
    /**
     * Parses a date string into a Date object, trying multiple formats.
     * @param dateString The date string to parse
     * @param timezone The timezone to use for parsing
     * @return The parsed Date object
     * @throws ParseException if parsing fails for all formats
     */
    fun parseDate(dateString: String, timezone: TimeZone): Date {
        // A fresh SimpleDateFormat per attempt, because instances are not thread-safe and this
        // object is shared.
        for (format in dateFormats) {
            val date = try {
                val sdf = SimpleDateFormat(format, Locale.US)
                // Applies to the zoned layouts only when the string has no offset; the "X" layouts
                // take the offset from the text.
                sdf.timeZone = timezone
                sdf.parse(dateString.replace(Regex("""(:\d{2}\.)(\d{1,2})(?!\d)""")) { it.groupValues[1] + it.groupValues[2].padEnd(3, '0') })
            } catch (e: ParseException) {
                // Try next format
                null
            }
            // SimpleDateFormat.parse stops at the first unparsed character, so an earlier, shorter
            // layout can match a longer string and win.
            if (date != null) return date
        }
        // The error offset is always 0, not the position where parsing failed.
        throw ParseException("Failed to parse date: $dateString with any supported format", 0)
    }
    
}
