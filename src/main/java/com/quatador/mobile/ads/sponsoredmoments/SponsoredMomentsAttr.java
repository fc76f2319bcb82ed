/*
 * Static int ids for four attributes. The fields are not final, so they can be reassigned at
 * runtime.
 */
package com.quatador.mobile.ads.sponsoredmoments;

public abstract class SponsoredMomentsAttr {
    public static int colorGamPlaceholder = 2130968887;
    public static int muteDrawable = 2130969668;
    public static int unmuteDrawable = 2130970270;
    public static int ym6_cardBackground = 2130970325;
}
