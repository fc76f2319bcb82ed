/*
 * Builds, at class initialization, a table from RNRiveRendererType ordinal to case number: Rive 1
 * and Canvas 2; any other constant reads as 0.
 */
package com.evnotro;

/** Ordinal lookup table for switches over {@link RNRiveRendererType}. */
public abstract class RendererTypeSwitchMap {
    public static final int[] $SwitchMap$com$evnotro$RNRiveRendererType;

    static {
        int[] mapping = new int[RNRiveRendererType.values().length];
        // A constant missing at run time is skipped through the caught NoSuchFieldError.
        try {
            mapping[RNRiveRendererType.Rive.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNRiveRendererType.Canvas.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evnotro$RNRiveRendererType = mapping;
    }
}
