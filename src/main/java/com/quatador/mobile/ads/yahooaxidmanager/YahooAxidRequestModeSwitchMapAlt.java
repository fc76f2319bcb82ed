/*
 * Builds the same ordinal table as YahooAxidRequestModeSwitchMap (GAM 1, TABOOLA 2, DV360 3, YDSP
 * 4, others 0) but holds it in a separate array.
 */
package com.quatador.mobile.ads.yahooaxidmanager;

/**
 * Ordinal lookup table for switches over the axid request mode.
 */
public abstract class YahooAxidRequestModeSwitchMapAlt {
    public static final int[] $SwitchMap$com$oath$mobile$ads$yahooaxidmanager$YahooAxidManager$YahooAxidRequestMode;

    static {
        // A NoSuchFieldError for a constant absent at run time is caught, leaving that slot 0
        // rather than failing class initialization.
        int[] is = new int[YahooAxidManager.YahooAxidRequestMode.values().length];
        try {
            is[YahooAxidManager.YahooAxidRequestMode.GAM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[YahooAxidManager.YahooAxidRequestMode.TABOOLA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[YahooAxidManager.YahooAxidRequestMode.DV360.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[YahooAxidManager.YahooAxidRequestMode.YDSP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$oath$mobile$ads$yahooaxidmanager$YahooAxidManager$YahooAxidRequestMode = is;
    }
}
