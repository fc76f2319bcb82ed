/*
 * Builds a table from each ad request type's ordinal to a case number (Taboola 1, GAM 2) so that a
 * switch can branch on a stable int.
 */
package com.quatador.mobile.ads.sponsoredmoments;

import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal;

public abstract class AdRequestTypeSwitchMap {
    public static final int[] $SwitchMap$com$oath$mobile$ads$sponsoredmoments$utils$AdRequestUtilsInternal$AdRequestUtilsType;

    static {
        // Any other type keeps 0, which matches no case, and a constant missing at run time is
        // skipped by its catch.
        int[] switchMap = new int[AdRequestUtilsInternal.AdRequestUtilsType.values().length];
        try {
            switchMap[AdRequestUtilsInternal.AdRequestUtilsType.TABOOLA_AD_REQUEST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[AdRequestUtilsInternal.AdRequestUtilsType.GAM_AD_REQUEST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$oath$mobile$ads$sponsoredmoments$utils$AdRequestUtilsInternal$AdRequestUtilsType = switchMap;
    }
}
