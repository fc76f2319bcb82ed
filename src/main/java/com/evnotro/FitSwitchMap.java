/*
 * Builds, at class initialization, a table from RNFit ordinal to case numbers 1 through 8, from
 * Cover to Layout, so switch code can index by ordinal.
 */
package com.evnotro;

/** Ordinal lookup table for switches over {@link RNFit}. */
public abstract class FitSwitchMap {
    public static final int[] $SwitchMap$com$evnotro$RNFit;

    static {
        // The array is sized from values().length, so every ordinal is in range; a constant with
        // no entry, or one missing at run time, reads as 0.
        int[] mapping = new int[RNFit.values().length];
        try {
            mapping[RNFit.Cover.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNFit.Contain.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNFit.Fill.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNFit.FitWidth.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNFit.FitHeight.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNFit.None.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNFit.ScaleDown.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNFit.Layout.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evnotro$RNFit = mapping;
    }
}
