/*
 * Maps each PrivacyBannerRequestPolicy decision ordinal to a switch index: HOLD gives 1,
 * REPLACE_AND_REQUEST 2 and REQUEST 3, and any other decision keeps 0. The array is sized from
 * values(), so every ordinal fits.
 */
package com.yahoo.ynews.nativeconsent;

public abstract class PrivacyBannerDecisionSwitchMap {

    public static final int[] WhenMappings = new int[PrivacyBannerRequestPolicy.Decision.values().length];

    static {
        WhenMappings[PrivacyBannerRequestPolicy.Decision.HOLD.ordinal()] = 1;
        WhenMappings[PrivacyBannerRequestPolicy.Decision.REPLACE_AND_REQUEST.ordinal()] = 2;
        WhenMappings[PrivacyBannerRequestPolicy.Decision.REQUEST.ordinal()] = 3;
    }
}
