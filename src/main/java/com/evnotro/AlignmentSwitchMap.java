/*
 * Builds, once at class initialization, a table that turns an RNAlignment ordinal into a fixed
 * case number from 1 (TopLeft) to 9 (BottomRight), so switch code can index by ordinal without
 * depending on declaration order.
 */
package com.evnotro;

/** Ordinal lookup table for switches over {@link RNAlignment}. */
public abstract class AlignmentSwitchMap {
    public static final int[] $SwitchMap$com$evnotro$RNAlignment;

    static {
        // The array is sized from values().length, so every ordinal is a valid index, and any slot
        // without an entry reads as 0.
        int[] mapping = new int[RNAlignment.values().length];
        // Each constant gets its own try, so a constant missing from the enum at run time throws
        // NoSuchFieldError, is skipped, and leaves only its own slot at 0.
        try {
            mapping[RNAlignment.TopLeft.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNAlignment.TopCenter.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNAlignment.TopRight.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNAlignment.CenterLeft.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNAlignment.Center.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNAlignment.CenterRight.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNAlignment.BottomLeft.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNAlignment.BottomCenter.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNAlignment.BottomRight.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evnotro$RNAlignment = mapping;
    }
}
