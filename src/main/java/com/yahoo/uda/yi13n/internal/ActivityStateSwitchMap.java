/*
 * Maps each LifeCycleData.ActivityState constant's ordinal to a fixed case number from 1 to 15, so
 * a lookup gives the same case number whatever order the enum declares its constants in. The table
 * is filled once, by the static initializer, when the class is first loaded.
 */
package com.yahoo.uda.yi13n.internal;

/**
 * Lookup table from LifeCycleData.ActivityState ordinals to switch case indices.
 */
public abstract class ActivityStateSwitchMap {
    /**
     * Sized to the enum's constant count; any ordinal not assigned below keeps the default 0,
     * which matches none of the case numbers 1 to 15.
     */
    public static final int[] $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState = new int[LifeCycleData.ActivityState.values().length];

    static {
        // Each assignment sits in its own try, so a constant missing from the enum at run time
        // raises NoSuchFieldError for that entry only. The error is swallowed and that slot stays
        // 0 while the rest still fill in; for example, if ACTIVITY_CREATED were absent, lookups
        // for the other states would still return 2 through 15.
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.ACTIVITY_CREATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.ACTIVITY_PAUSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.ACTIVITY_DESTROYED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.ACTIVITY_RESUMED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.ACTIVITY_STARTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.ACTIVITY_STOPPED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.ACTIVITY_SAVESTATE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.TRIM_MEMORY_BACKGROUND.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.TRIM_MEMORY_COMPLETE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.TRIM_MEMORY_MODERATE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_CRITICAL.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_LOW.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_MODERATE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.TRIM_MEMORY_UI_HIDDEN.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$LifeCycleData$ActivityState[LifeCycleData.ActivityState.UNKNOWN.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
    }
}
