/*
 * Parses the API's UTC timestamp strings into Date objects, giving null for null or unparseable
 * input.
 */
package com.yahoo.mobile.client.android.sdk.finance.model.base;

import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BaseModel {
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final Locale DATE_FORMAT_LOCALE = Locale.US;

    public static Date stringToDate(String dateStr) {
        if (dateStr != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, DATE_FORMAT_LOCALE);
            // The pattern's trailing Z is a quoted literal, not a zone field, so without this line
            // the device's local zone would shift every parsed time.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return dateFormat.parse(dateStr);
            } catch (ParseException e) {
                DebugLog.e(e.getMessage());
            }
        }

        return null;
    }
}
