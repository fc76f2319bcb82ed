package com.valsatec.article.ui.utils

import android.content.Context
import android.text.format.DateUtils

/** The article header's dates, given in epoch seconds. */
object ArticleDateUtils {
    fun isValidTimestamp(seconds: Long): Boolean = seconds > 0

    /** The date of [seconds] in the context's locale, with its time of day when [withTime]. */
    fun formatDateTime(context: Context, seconds: Long, withTime: Boolean): String {
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH
        if (withTime) flags = flags or DateUtils.FORMAT_SHOW_TIME
        return DateUtils.formatDateTime(context, seconds * 1000, flags)
    }
}
