package com.yahoo.doubleplay.common.util;

import android.content.Context;
import android.text.format.DateUtils;

/** Formats how long ago a post's time (milliseconds) was. */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** Abbreviated, e.g. "5 min. ago", as the stream's cards show it. */
    public static String formatShort(Context context, long timeMillis) {
        return app.news.core.util.format.TimeFormatter.formatAbbreviated(context, timeMillis);
    }

    /** In full words, e.g. "5 minutes ago", as screen readers read it. */
    public static String formatLong(Context context, long timeMillis) {
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
