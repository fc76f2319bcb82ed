/*
 * Builds, at class load, a lookup table for switching on YSNSnoopy.YSNEventType: the slot at a
 * constant's ordinal holds its case number from 1 to 8, and any constant not listed stays 0, which
 * a switch treats as falling to its default. Callers read the public array after the static block
 * has filled it. A second table for YSNTelemetryEventType is filled the same way with numbers 1 to
 * 5.
 */
package com.quatador.mobile.analytics;

public abstract class SnoopyEventTypeSwitchMap {
    public static final int[] $SwitchMap$com$oath$mobile$analytics$YSNSnoopy$YSNEventType;

    static {
        // Sizing the array by values().length makes every ordinal a valid index, including
        // constants the block does not list.
        int[] eventTypes = new int[YSNSnoopy.YSNEventType.values().length];
        try {
            // Each assignment has its own try, so a constant missing from the enum at run time
            // throws NoSuchFieldError, leaves only its slot at 0 and lets the rest register; for
            // example, if TIMED_START had ordinal 0, slot 0 would hold 1.
            eventTypes[YSNSnoopy.YSNEventType.TIMED_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.TIMED_END.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.LIFECYCLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.NOTIFICATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.STANDARD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.SCREENVIEW.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.CLICK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.WIDGET.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$oath$mobile$analytics$YSNSnoopy$YSNEventType = eventTypes;
        // telemetry mapping is built but not kept
        int[] telemetryTypes = new int[YSNSnoopy.YSNTelemetryEventType.values().length];
        try {
            telemetryTypes[YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeImageDownload.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            telemetryTypes[YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeNetworkComm.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            telemetryTypes[YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeParse.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            telemetryTypes[YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeTimeable.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            telemetryTypes[YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeViewRender.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
