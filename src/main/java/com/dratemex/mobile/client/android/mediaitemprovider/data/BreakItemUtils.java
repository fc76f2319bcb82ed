package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

/**
 * Helper class to handle BreakItem logic
 */
public abstract class BreakItemUtils {

    /**
     * @param item the {@link BreakItem}
     * @return the Break Item duration in milliseconds
     */
    public static long getDurationMillis(BreakItem item) {
        // getDuration is in seconds. It is converted to milliseconds before the cast to long, so
        // fractions are kept: for example 12.9 becomes 12900 ms.
        return (long) (item.getDuration() * TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * @return true if this Break Item has an associated source URL
     */
    public static boolean hasSourceUrl(BreakItem breakItem) {
        // Requires both a source and a non-empty URL. A null URL and "" are treated the same way.
        return breakItem.getSource() != null
                && !TextUtils.isEmpty(breakItem.getSource().getUrl());
    }

}
