/*
 * Holds a flat table of named int identifiers that other code reads directly by field name; the
 * class is abstract and has no behaviour.
 */
package com.quatador.mobile.ads.sponsoredmoments;

/**
 * Entries are sorted by name and their values increase in that same order, from 2131886120 up to
 * 2131886995; the fields are non-final, so readers get run-time values rather than inlined
 * constants, and none of them can serve as a switch case label.
 */
public abstract class StringIds {
    public static int activity_back_button = 2131886120;

    public static int ad_attribution = 2131886121;
    public static int ad_feedback_failed = 2131886123;
    public static int advertisement = 2131886125;

    public static int app_install_cta_text = 2131886130;

    public static int clickable_video_ad = 2131886192;
    public static int close_btn = 2131886193;
    public static int collection_posttap_header = 2131886196;
    public static int collection_view_more = 2131886197;
    public static int copy_ad_info = 2131886221;
    public static int cta_install = 2131886224;
    public static int cta_watch = 2131886225;

    public static int dm_cta_discount_percent = 2131886435;
    public static int dm_cta_new_price = 2131886436;
    public static int dm_cta_original_price = 2131886437;

    public static int expand_ad = 2131886516;
    public static int expandable_ad_btn = 2131886518;

    public static int feedback_menu_btn = 2131886551;

    public static int graphical_carousel_ad_count_str = 2131886571;
    public static int graphical_large_card_ad_type = 2131886572;

    /**
     * The 22 large_card entries form one unbroken run, 2131886582 through 2131886603, so no unused
     * value lies anywhere between them.
     */
    public static int large_card_ad_close = 2131886582;
    public static int large_card_ad_expand = 2131886583;
    public static int large_card_ad_from = 2131886584;
    public static int large_card_ad_type = 2131886585;
    public static int large_card_advertise_url = 2131886586;
    public static int large_card_countdown_text = 2131886587;
    public static int large_card_cta_btn_msg = 2131886588;
    /**
     * Flash sale entries come in compact, default and full variants for each unit, with day and
     * days kept as separate units; each unit's three variants sit on consecutive values, for
     * example hours at 2131886595 to 2131886597.
     */
    public static int large_card_flash_sale_day_compact = 2131886589;
    public static int large_card_flash_sale_day_default = 2131886590;
    public static int large_card_flash_sale_day_full = 2131886591;
    public static int large_card_flash_sale_days_compact = 2131886592;
    public static int large_card_flash_sale_days_default = 2131886593;
    public static int large_card_flash_sale_days_full = 2131886594;
    public static int large_card_flash_sale_hours_compact = 2131886595;
    public static int large_card_flash_sale_hours_default = 2131886596;
    public static int large_card_flash_sale_hours_full = 2131886597;
    public static int large_card_flash_sale_minutes_compact = 2131886598;
    public static int large_card_flash_sale_minutes_default = 2131886599;
    public static int large_card_flash_sale_minutes_full = 2131886600;
    public static int large_card_video_cta = 2131886601;
    public static int large_card_video_error = 2131886602;
    public static int large_card_video_replay = 2131886603;

    public static int mute_and_unmute_btn = 2131886795;

    public static int null_context = 2131886807;

    public static int pencil_ad_type_str = 2131886825;

    public static int ratings_total_count = 2131886842;
    public static int recirc_module_ad_type_str = 2131886844;

    /**
     * Sorting puts the underscore before letters, which is why sm_placement_config_null comes
     * ahead of the smsdk_ entries.
     */
    public static int sm_placement_config_null = 2131886864;
    public static int smsdk_sponsored_moments_ad_header_text = 2131886865;
    public static int smsdk_sponsored_moments_ad_start_text = 2131886866;
    public static int sponsored_moments_peek_ad_cta_default_text = 2131886871;
    public static int sponsored_moments_peek_ad_type = 2131886872;

    public static int tap_to_play = 2131886889;
    public static int title_activity_portrait_expand_ad = 2131886893;
    public static int title_activity_promotions_web_view = 2131886894;
    public static int title_activity_smNativeAd_web_view = 2131886895;

    public static int view_collection = 2131886995;
}
