/*
 * Maps each DidomiSurface ordinal to a switch index: NOTICE gives 1, PREFERENCES 2 and WIDGET 3,
 * and any other surface stays 0.
 */
package com.yahoo.ynews.nativeconsent;

public abstract class DidomiSurfaceSwitchMap {

    public static final int[] WhenMappings;

    static {
        int[] iArr = new int[DidomiSurface.values().length];
        iArr[DidomiSurface.NOTICE.ordinal()] = 1;
        iArr[DidomiSurface.PREFERENCES.ordinal()] = 2;
        iArr[DidomiSurface.WIDGET.ordinal()] = 3;
        WhenMappings = iArr;
    }
}
