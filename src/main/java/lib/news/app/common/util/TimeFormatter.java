package lib.news.app.common.util;

import java.text.DateFormat;
import java.util.Date;

/** Formats a publish time (milliseconds) as the date and time that a card shows. */
public final class TimeFormatter {
    private TimeFormatter() {}

    public static String format(long publishTime) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(publishTime));
    }
}
