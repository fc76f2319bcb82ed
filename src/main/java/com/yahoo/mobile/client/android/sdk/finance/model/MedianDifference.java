package com.yahoo.mobile.client.android.sdk.finance.model;

import java.util.Arrays;

/**
 * Compute median difference between longs in an array
 */
public final class MedianDifference {

    /**
     * Example: readings {10, 13, 20, 22} give diffs {3, 7, 2}, median 3. Fewer than two readings
     * give 0.
     */
    public static final long compute(long[] readings) {

        long median = 0;

        // At least two values are required to
        // be able to be computed
        if (readings.length < 2) {
            return median;
        }

        // Compute differences between readings
        long[] diffs = new long[readings.length - 1];
        for (int i = 0; i < diffs.length; i++) {
            diffs[i] = readings[i + 1] - readings[i];
        }

        // Sort the differences
        Arrays.sort(diffs);

        // Compute median from sorted difference array
        int index = diffs.length / 2;
        if ((diffs.length & 1) == 1) {
            median = diffs[index];
        } else {
            // Even count: lower middle plus half the gap, e.g. {4, 6} gives 5. The shift rounds
            // toward negative infinity.
            median = diffs[index - 1] + ((diffs[index] - diffs[index - 1]) >> 1);
        }

        return median;
    }
}
