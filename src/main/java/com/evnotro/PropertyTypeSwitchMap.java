/*
 * Builds a table from RNPropertyType ordinal to case number in which only Trigger gets 1 and every
 * other type reads as 0.
 */
package com.evnotro;

/** Ordinal lookup table for switches over {@link RNPropertyType}. */
public abstract class PropertyTypeSwitchMap {
    public static final int[] $SwitchMap$com$evnotro$RNPropertyType;

    static {
        int[] mapping = new int[RNPropertyType.values().length];
        try {
            mapping[RNPropertyType.Trigger.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evnotro$RNPropertyType = mapping;
    }
}
