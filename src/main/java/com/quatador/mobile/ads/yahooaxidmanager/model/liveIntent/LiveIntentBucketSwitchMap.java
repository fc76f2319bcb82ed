/*
 * Maps each LiveIntent bucket ordinal to a switch case number: CONTROL 1, ENRICHED 2, NOT_ENRICHED
 * 3, UNAVAILABLE 4, others 0.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent;

/**
 * Ordinal lookup table for switches over the LiveIntent bucket.
 */
public abstract class LiveIntentBucketSwitchMap {
    public static final int[] $SwitchMap$com$oath$mobile$ads$yahooaxidmanager$model$liveIntent$LiveIntentData$Bucket;

    static {
        int[] is = new int[LiveIntentData.Bucket.values().length];
        try {
            is[LiveIntentData.Bucket.CONTROL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[LiveIntentData.Bucket.ENRICHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[LiveIntentData.Bucket.NOT_ENRICHED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[LiveIntentData.Bucket.UNAVAILABLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Assigned last, after every lookup, so a caught NoSuchFieldError still yields a
        // full-length table with that entry at 0.
        $SwitchMap$com$oath$mobile$ads$yahooaxidmanager$model$liveIntent$LiveIntentData$Bucket = is;
    }
}
