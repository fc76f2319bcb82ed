/*
 * Maps each SelmeMex id type ordinal to a switch case number: RampId to 1, PairId to 2, any other
 * constant to 0.
 */
package com.quatador.mobile.ads.yahooaxidmanager;

/**
 * Ordinal lookup table for switches over the SelmeMex id type.
 */
public abstract class SelmeMexIdTypeSwitchMap {
    public static final int[] $SwitchMap$com$oath$mobile$ads$yahooaxidmanager$YahooAxidManager$SelmeMexIdType;

    static {
        int[] is = new int[YahooAxidManager.SelmeMexIdType.values().length];
        // A constant missing at run time throws NoSuchFieldError, which is caught so its slot
        // stays 0 instead of failing class initialization.
        try {
            is[YahooAxidManager.SelmeMexIdType.RampId.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[YahooAxidManager.SelmeMexIdType.PairId.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$oath$mobile$ads$yahooaxidmanager$YahooAxidManager$SelmeMexIdType = is;
    }
}
