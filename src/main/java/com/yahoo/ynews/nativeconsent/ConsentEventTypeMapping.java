/*
 * Maps each consent event type's ordinal to a small switch index: OPTED_IN gives 1, OPTED_OUT
 * gives 2, and every other type stays 0.
 */
package com.yahoo.ynews.nativeconsent;

import com.quatador.mobile.privacy.ConsentEventTypeValue;

public abstract class ConsentEventTypeMapping {

    public static final int[] WhenMappings;

    static {
        int[] iArr = new int[ConsentEventTypeValue.values().length];
        iArr[ConsentEventTypeValue.OPTED_IN.ordinal()] = 1;
        iArr[ConsentEventTypeValue.OPTED_OUT.ordinal()] = 2;
        WhenMappings = iArr;
    }
}
