package com.yahoo.mobile.client.android.sdk.finance.model.base;

import android.content.res.Resources;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.R;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents a date value.
 * Field "raw" is the raw date string.
 * Date string format is {@link BaseModel#DATE_FORMAT} with UTC time zone
 */
public class ObjectDate implements Serializable {
    @Expose
    public String raw;

    public Date rawDate;

    public ObjectDate(String raw) {
        this.raw = raw;
    }

    /**
     * Parses once and caches the result, but a failed parse leaves rawDate null, so it is retried
     * on every call.
     */
    public Date getDate() {
        if (rawDate == null) {
            rawDate = BaseModel.stringToDate(raw);
        }

        return rawDate;
    }

    /**
     * Falls back to the raw string when it cannot be parsed. Does not use the cached rawDate, so
     * it parses again on each call.
     */
    public String toTimeAgo(Resources resources) {
        Date date = BaseModel.stringToDate(raw);
        if (date == null) {
            return raw;
        }

        // A date in the future gives a negative difference, which the branches below show as "one
        // second ago".
        long timeDiffInMillis = (new Date()).getTime() - date.getTime();
        long timeDiffInSeconds = timeDiffInMillis / 1000;

        return getDiffString(timeDiffInSeconds, resources);
    }

    /**
     * Each unit is rounded from the total seconds, so 90 seconds rounds to 2 minutes and 89.5
     * minutes rounds to 1 hour is not possible: 3570 seconds gives 60 minutes, which falls through
     * to hours and rounds to 1 hour.
     */
    private String getDiffString(long timeDiffInSeconds, Resources resources) {
        // Convert the difference to seconds, minutes, hours or days

        if (timeDiffInSeconds < 60) {
            // less than 60 sec ago, show in seconds
            if (timeDiffInSeconds <= 1) {
                return resources.getString(R.string.date_one_second_ago);
            }

            return String.format(resources.getString(R.string.date_seconds_ago), String.valueOf(timeDiffInSeconds));
        }

        // Integer seconds divided by 60.0 to round rather than truncate; for example 150 seconds
        // gives 3 minutes.
        long timeDiffInMinutes = Math.round(timeDiffInSeconds / 60.0);
        if (timeDiffInMinutes < 60) {
            // less than 60 mins ago, show in mins
            if (timeDiffInMinutes == 1) {
                return resources.getString(R.string.date_one_minute_ago);
            }

            return String.format(resources.getString(R.string.date_minutes_ago), String.valueOf(timeDiffInMinutes));
        }

        long timeDiffInHours = Math.round(timeDiffInSeconds / 3600.0);
        if (timeDiffInHours < 24) {
            // less than 24 hours ago, show in hours
            if (timeDiffInHours == 1) {
                return resources.getString(R.string.date_one_hour_ago);
            }

            return String.format(resources.getString(R.string.date_hours_ago), String.valueOf(timeDiffInHours));
        }

        // From 23.5 hours on, this rounds to 1 day; 36 hours gives 2 days.
        long timeDiffInDays = Math.round(timeDiffInSeconds / 86400.0);
        if (timeDiffInDays == 1) {
            return resources.getString(R.string.date_one_day_ago);
        }

        return String.format(resources.getString(R.string.date_days_ago), String.valueOf(timeDiffInDays));
    }
}
