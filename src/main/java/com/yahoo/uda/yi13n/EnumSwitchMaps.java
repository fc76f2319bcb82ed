/*
 * Holds lookup tables that map the ordinals of two YI13N enums to small case numbers starting at
 * 1, so code can switch over those enums by branching on an int.
 */
package com.yahoo.uda.yi13n;

public abstract class EnumSwitchMaps {
    /**
     * The array is sized by the enum's constant count; any ordinal that is never assigned keeps 0,
     * which matches no case number.
     */
    public static final int[] $SwitchMap$com$yahoo$uda$yi13n$YI13N$LifeCycleEventType = new int[YI13N.LifeCycleEventType.values().length];
    public static final int[] $SwitchMap$com$yahoo$uda$yi13n$YI13N$DevMode;

    static {
        // Each assignment sits in its own try block, so a missing constant only leaves its slot at
        // 0 and does not stop the class from initializing.
        try {
            // Case numbers follow the listed order: APP_START gets 1, APP_STOP 2 and so on, up to
            // APP_INACTIVE at 6.
            $SwitchMap$com$yahoo$uda$yi13n$YI13N$LifeCycleEventType[YI13N.LifeCycleEventType.APP_START.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$yahoo$uda$yi13n$YI13N$LifeCycleEventType[YI13N.LifeCycleEventType.APP_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$com$yahoo$uda$yi13n$YI13N$LifeCycleEventType[YI13N.LifeCycleEventType.APP_BACKGROUND.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$com$yahoo$uda$yi13n$YI13N$LifeCycleEventType[YI13N.LifeCycleEventType.APP_FOREGROUND.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            $SwitchMap$com$yahoo$uda$yi13n$YI13N$LifeCycleEventType[YI13N.LifeCycleEventType.APP_ACTIVE.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            $SwitchMap$com$yahoo$uda$yi13n$YI13N$LifeCycleEventType[YI13N.LifeCycleEventType.APP_INACTIVE.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        // The DevMode table is filled the same way: DEBUG gets 1, PROD 2, STAGING 3 and MANUAL 4.
        $SwitchMap$com$yahoo$uda$yi13n$YI13N$DevMode = new int[YI13N.DevMode.values().length];
        try {
            $SwitchMap$com$yahoo$uda$yi13n$YI13N$DevMode[YI13N.DevMode.DEBUG.ordinal()] = 1;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            $SwitchMap$com$yahoo$uda$yi13n$YI13N$DevMode[YI13N.DevMode.PROD.ordinal()] = 2;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            $SwitchMap$com$yahoo$uda$yi13n$YI13N$DevMode[YI13N.DevMode.STAGING.ordinal()] = 3;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            $SwitchMap$com$yahoo$uda$yi13n$YI13N$DevMode[YI13N.DevMode.MANUAL.ordinal()] = 4;
        } catch (NoSuchFieldError unused10) {
        }
    }
}
