/*
 * Static table mapping Lifecycle.Event ordinals to case numbers 1 to 4 for pause, start, stop and
 * destroy; every other event keeps 0.
 */
package com.yahoo.rn.video;

import androidx.lifecycle.Lifecycle;

/** Ordinal lookup table for switching on {@link Lifecycle.Event}. */
public abstract class LifecycleEventSwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // Sized from the enum's own values, so every ordinal is a valid index.
        int[] is = new int[Lifecycle.Event.values().length];
        try {
            // A swallowed NoSuchFieldError lets the table load even when a constant is absent,
            // leaving that slot at 0.
            is[Lifecycle.Event.ON_PAUSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_DESTROY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = is;
    }
}
