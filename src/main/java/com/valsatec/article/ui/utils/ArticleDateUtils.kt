package com.valsatec.article.ui.utils

import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date

/** The article header's dates, given in epoch seconds. */
object ArticleDateUtils {
    fun isValidTimestamp(seconds: Long): Boolean = seconds > 0

    /** The date of [seconds] in the context's locale, with its time of day when [withTime]. */
    fun formatDateTime(context: Context, seconds: Long, withTime: Boolean): String {
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH
        if (withTime) flags = flags or DateUtils.FORMAT_SHOW_TIME
        return DateUtils.formatDateTime(context, seconds * 1000, flags)
    }

    /** [isValidTimestamp] under the name that the prestige byline reads. */
    fun isValidTime(seconds: Long): Boolean = isValidTimestamp(seconds)

    /**
     * "5 minutes ago" while [seconds] lies less than [relativeHours] hours back, else the date,
     * with its time of day unless [dateOnly].
     */
    fun formatTime(context: Context, seconds: Long, dateOnly: Boolean, relativeHours: Int): String {
        val now = System.currentTimeMillis()
        return if (now - seconds * 1000 in 0 until relativeHours * DateUtils.HOUR_IN_MILLIS) {
            DateUtils.getRelativeTimeSpanString(seconds * 1000, now, DateUtils.MINUTE_IN_MILLIS).toString()
        } else {
            formatDateTime(context, seconds, !dateOnly)
        }
    }

    /** [isValidTimestamp] under the name that the sports byline reads. */
    fun isValid(seconds: Long): Boolean = isValidTimestamp(seconds)

    /** The time of [seconds] in [pattern] and the context's locale, HTML-escaped when [escapeStyledTextSpecialChars]. */
    fun format(context: Context, seconds: Long, pattern: String, escapeStyledTextSpecialChars: Boolean): String {
        val text = SimpleDateFormat(pattern, context.resources.configuration.locales.get(0)).format(Date(seconds * 1000))
        return if (escapeStyledTextSpecialChars) TextUtils.htmlEncode(text) else text
    }
}
