/*
 * Holds public static int values, one per named font style: a product-sans and a centra entry, a
 * yahoo_sans set running from extra light to black plus italic, two roboto weights, and a yfont
 * set. The fields are not final, so any code may reassign them at run time and later readers get
 * the new value.
 */
package com.yahoo.android.fonts;

public abstract class FontResources {

    public static int yahoo_product_sans = 0x7f090008;
    public static int yahoo_centra02_bold = 0x7f090006;

    public static int yahoo_sans_regular = 0x7f090010;
    public static int yahoo_sans_light = 0x7f09000e;
    public static int yahoo_sans_extra_bold = 0x7f09000b;
    public static int yahoo_sans_bold = 0x7f09000a;
    public static int yahoo_sans_black = 0x7f090009;
    public static int yahoo_sans_medium = 0x7f09000f;
    public static int yahoo_sans_semi_bold = 0x7f090011;
    public static int yahoo_sans_extra_light = 0x7f09000c;
    public static int yahoo_sans_italic = 0x7f09000d;

    public static int roboto_black = 0x7f090003;
    public static int roboto_medium = 0x7f090004;


    /**
     * The only yfont entry named for the family as a whole rather than for a single style.
     */
    public static int yfont_font_family = 0x7f090017;

    public static int yfont_centra_bold = 0x7f090014;
    public static int yfont_black = 0x7f090012;
    public static int yfont_bold = 0x7f090013;
    public static int yfont_extra_bold = 0x7f090015;
    public static int yfont_semi_bold = 0x7f09001b;
    public static int yfont_medium = 0x7f090019;
    public static int yfont_regular = 0x7f09001a;
    public static int yfont_light = 0x7f090018;
    public static int yfont_thin = 0x7f09001c;
    public static int yfont_extra_light = 0x7f090016;
}
