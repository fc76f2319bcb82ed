/*
 * Builds two switch lookup tables at class load, one indexed by YSNSnoopy.YSNEventType ordinals
 * and one by YSNAppLifecycleEventGenerator.LifecycleEvent ordinals, with listed constants getting
 * case numbers and unlisted ones left at 0. The event-type numbering here differs from
 * SnoopyEventTypeSwitchMap, where STANDARD is 5 and TIMED_START is 1, so each table only fits the
 * switch built for it.
 */
package com.quatador.mobile.analytics;

public abstract class SnoopyLifecycleSwitchMap {
    public static final int[] $SwitchMap$com$oath$mobile$analytics$YSNSnoopy$YSNEventType;
    public static final int[] $SwitchMap$com$oath$mobile$analytics$YSNAppLifecycleEventGenerator$LifecycleEvent;

    static {
        int[] eventTypes = new int[YSNSnoopy.YSNEventType.values().length];
        // Each slot is filled in its own try, so a constant absent at run time throws
        // NoSuchFieldError and only that case is lost.
        try {
            eventTypes[YSNSnoopy.YSNEventType.STANDARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.NOTIFICATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.WIDGET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.LIFECYCLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.SCREENVIEW.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.TIMED_START.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.TIMED_END.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[YSNSnoopy.YSNEventType.CLICK.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$oath$mobile$analytics$YSNSnoopy$YSNEventType = eventTypes;
        // The lifecycle table uses numbers 1 to 4 for APP_ACT, APP_INACT, APP_START and APP_STOP,
        // and any other LifecycleEvent constant stays 0.
        int[] lifecycleEvents = new int[YSNAppLifecycleEventGenerator.LifecycleEvent.values().length];
        try {
            lifecycleEvents[YSNAppLifecycleEventGenerator.LifecycleEvent.APP_ACT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            lifecycleEvents[YSNAppLifecycleEventGenerator.LifecycleEvent.APP_INACT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            lifecycleEvents[YSNAppLifecycleEventGenerator.LifecycleEvent.APP_START.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            lifecycleEvents[YSNAppLifecycleEventGenerator.LifecycleEvent.APP_STOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$oath$mobile$analytics$YSNAppLifecycleEventGenerator$LifecycleEvent = lifecycleEvents;
    }
}
