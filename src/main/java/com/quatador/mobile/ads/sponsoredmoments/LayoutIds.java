/*
 * Holds a flat table of named int identifiers that other code reads directly by field name; there
 * is no behaviour, only values.
 */
package com.quatador.mobile.ads.sponsoredmoments;

/**
 * Fields are sorted by name and their values rise in that same order, with gaps between some
 * neighbours; keeping both orders when adding an entry keeps the table easy to scan.
 */
public abstract class LayoutIds {
    /**
     * The fields are not final, so they are not compile-time constants: callers read the current
     * value at run time and cannot use these fields as switch case labels.
     */
    public static int activity_collections_posttap = 2131558428;
    public static int activity_playable_moments = 2131558430;

    public static int bad_ad_layout_button = 2131558435;
    public static int banner_default = 2131558437;
    public static int collection_moments_ad_card = 2131558644;
    public static int collection_posttap_item = 2131558645;
    public static int collections_toolbar = 2131558646;

    public static int display_ad_card_v0 = 2131558887;
    public static int dm_dynamic_ad_card_view = 2131558888;
    public static int fb_r_hide_ad_overlay = 2131558907;

    public static int gam_display_ad_card_v1 = 2131558920;
    public static int gam_native_test_ad = 2131558921;
    /**
     * Values jump here from 2131558921 to 2131559222, so neighbours by name need not have
     * neighbouring numbers.
     */
    public static int graphical_carousel_card_view = 2131559222;
    public static int graphical_carousel_card_view_mail_v2 = 2131559223;
    public static int graphical_expandable_ad_default = 2131559224;
    public static int graphical_large_card_ad_default = 2131559225;
    public static int graphical_large_card_carousel = 2131559226;

    public static int large_card_carousel = 2131559235;
    public static int large_card_carousel_card_view = 2131559236;
    public static int large_card_collections = 2131559237;

    public static int native_large_card_v1 = 2131559307;

    public static int pencil_ad_card_v1 = 2131559331;
    public static int pencil_app_install_card_v1 = 2131559332;
    public static int placeholder_advertisement_text = 2131559333;
    public static int playable_moments_ad_card = 2131559334;
    public static int promo_banner_overlay = 2131559359;
    public static int promotion_default = 2131559360;
    public static int promotion_web_view = 2131559361;
    public static int recirc_ad_card_v1 = 2131559450;
    public static int sm_native_upgrade_card = 2131559948;
    public static int smad_card = 2131559949;
    public static int smad_card_v2 = 2131559950;
    public static int taboola_linearlayout_default = 2131559957;
    public static int taboola_placeholder_layout = 2131559958;

    public static int test_pencil_ad_card_v1 = 2131559960;
}
