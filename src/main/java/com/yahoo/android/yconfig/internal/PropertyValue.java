/*
 * A property value with an effective time window, converted from seconds to milliseconds when it
 * is built.
 */
package com.yahoo.android.yconfig.internal;

import com.google.gson.annotations.SerializedName;

public class PropertyValue {

    @SerializedName("mValue")
    private Object value;
    @SerializedName("mEffectiveStartDate")
    private long effectiveStartDate;
    @SerializedName("mEffectiveEndDate")
    private long effectiveEndDate;

    /**
     * Start 100 and end 200 seconds become 100000 and 200000 ms, but that end is long past, so
     * both become -1. An end before the start, a negative end, or an end before now gives -1 as
     * well.
     */
    public PropertyValue(Object v, long effectiveStart, long effectiveEnd) {
        value = v;
        effectiveStartDate = effectiveStart * 1000;
        effectiveEndDate = effectiveEnd * 1000;
        // The clock is read once here, so a window that expires later keeps its bounds.
        long now = System.currentTimeMillis();

        // An invalid or already expired window is marked with -1
        if (effectiveEndDate < effectiveStartDate ||
                effectiveEndDate < 0 ||
                effectiveEndDate < now) {
            effectiveStartDate = -1;
            effectiveEndDate = -1;
        }
    }

    public final long getEffectiveEndDate() {
        return effectiveEndDate;
    }

    public final long getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public final Object getValue() {
        return value;
    }
}
