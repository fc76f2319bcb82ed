/*
 * Builds at class load a switch lookup table over PrivacyLog.PrivacyLinkEventType ordinals:
 * PREPARE maps to 1, SUCCESS to 2, FAILURE to 3, and any other constant stays 0.
 */
package com.quatador.mobile.privacy;

public abstract class PrivacyLinkSwitchMap {
    public static final int[] $SwitchMap$com$oath$mobile$privacy$PrivacyLog$PrivacyLinkEventType;

    static {
        int[] eventTypes = new int[PrivacyLog.PrivacyLinkEventType.values().length];
        // Each slot is guarded separately, so a constant missing at run time throws
        // NoSuchFieldError and leaves only its own slot at 0.
        try {
            eventTypes[PrivacyLog.PrivacyLinkEventType.PREPARE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[PrivacyLog.PrivacyLinkEventType.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            eventTypes[PrivacyLog.PrivacyLinkEventType.FAILURE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$oath$mobile$privacy$PrivacyLog$PrivacyLinkEventType = eventTypes;
    }
}
