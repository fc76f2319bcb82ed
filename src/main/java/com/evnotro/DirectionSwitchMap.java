/*
 * Builds, at class initialization, a table from RNDirection ordinal to case number: Backwards 1,
 * Auto 2, Forwards 3.
 */
package com.evnotro;

/** Ordinal lookup table for switches over {@link RNDirection}. */
public abstract class DirectionSwitchMap {
    public static final int[] $SwitchMap$com$evnotro$RNDirection;

    static {
        int[] mapping = new int[RNDirection.values().length];
        // If a constant is absent at run time, its NoSuchFieldError is swallowed and that slot
        // stays 0.
        try {
            mapping[RNDirection.Backwards.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNDirection.Auto.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RNDirection.Forwards.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evnotro$RNDirection = mapping;
    }
}
