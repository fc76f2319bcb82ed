package com.yahoo.ynews.nativeconsent;

import com.quatador.mobile.privacy.ConsentEventType$Value;

/**
 * Maps each consent event type to a small case number for switching; types not listed stay 0.
 */
public abstract class ConsentEventTypeMapping {

    public static final int[] WhenMappings;

    static {
        int[] iArr = new int[ConsentEventType$Value.values().length];
        iArr[ConsentEventType$Value.OPTED_IN.ordinal()] = 1;
        iArr[ConsentEventType$Value.OPTED_OUT.ordinal()] = 2;
        WhenMappings = iArr;
    }
}
