/*
 * Static int ids for six font resources, three under each name prefix. The fields are not final
 * and can be reassigned.
 */
package com.quatador.mobile.ads.sponsoredmoments;

public abstract class SponsoredMomentsFont {
    public static int gt_am_bold = 2131296256;
    public static int gt_am_medium = 2131296257;
    public static int gt_am_regular = 2131296258;
    public static int yahoo_sans_bold = 2131296266;
    public static int yahoo_sans_medium = 2131296271;
    public static int yahoo_sans_semi_bold = 2131296273;
}
