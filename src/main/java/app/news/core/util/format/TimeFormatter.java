package app.news.core.util.format;

import android.content.Context;
import android.text.format.DateUtils;

/** Formats the times that the stream's cards show. */
public final class TimeFormatter {
    private TimeFormatter() {}

    /** How long ago the time (milliseconds) was, abbreviated, e.g. "5 min. ago". */
    public static String formatAbbreviated(Context context, long timeMillis) {
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }
}
