/*
 * Table of integer ids, one per view name, static and non-final as in the other id tables, with
 * distinct values that rise in the alphabetical order of the names; camelCase names such as
 * closedCaptionsControlView still fall in that order. Because the fields are not final, each read
 * returns the current value, and none can be a switch case label.
 */
package com.yahoo.mobile.client.android.yvideosdk;

public abstract class ViewIds {

    /**
     * The three autoplay_manager_ tag keys hold consecutive values, 2131361953 to 2131361955.
     */
    public static int autoplay_manager_container_tag_key = 2131361953;
    public static int autoplay_manager_options_tag_key = 2131361954;
    public static int autoplay_manager_position_tag_key = 2131361955;
    /**
     * cast_pause_button and cast_play_button are adjacent in both name order and value, 2131362048
     * and 2131362049.
     */
    public static int cast_pause_button = 2131362048;
    public static int cast_play_button = 2131362049;
    public static int closedCaptionsControlView = 2131362164;
    public static int content_controls = 2131362184;
    public static int contextual_area = 2131362188;
    public static int contextual_light_box = 2131362189;
    public static int contextual_recycler_view = 2131362190;
    public static int control_multi_audio = 2131362194;
    public static int description = 2131362230;
    public static int errorMessageId = 2131362306;
    public static int fade_overlay = 2131362375;
    public static int lightbox_toolbar = 2131362534;
    public static int pip_container = 2131362703;
    public static int play_orb_view = 2131362705;
    public static int play_pause = 2131362706;
    public static int play_time_control = 2131362708;
    public static int popoutControlView = 2131362721;
    public static int progress_bar = 2131362741;
    public static int publish_info = 2131362747;
    public static int seekBarControlView = 2131362831;
    public static int video_surface = 2131363222;
    public static int video_title = 2131363223;
    public static int video_view = 2131363224;
    /**
     * The videosdk_ima_ad_ fields and videosdk_video_ad_layout run consecutively from 2131363226
     * to 2131363229.
     */
    public static int videosdk_ima_ad_mute_control = 2131363226;
    public static int videosdk_ima_ad_play_pause = 2131363227;
    public static int videosdk_ima_ad_player_controls = 2131363228;
    public static int videosdk_video_ad_layout = 2131363229;
    public static int vsdk_vdms_exo_ad_overlay = 2131363267;
    /**
     * From cast_relative_layout through toolbar_share every entry is exactly one above the last,
     * 2131363289 to 2131363317, twenty-nine values in all.
     */
    public static int yahoo_videosdk_cast_relative_layout = 2131363289;
    public static int yahoo_videosdk_chrome_ad_more_info = 2131363290;
    public static int yahoo_videosdk_chrome_ad_slug = 2131363291;
    public static int yahoo_videosdk_chrome_cast = 2131363292;
    public static int yahoo_videosdk_chrome_container = 2131363293;
    public static int yahoo_videosdk_chrome_live_badge = 2131363294;
    public static int yahoo_videosdk_chrome_multi_audio = 2131363295;
    public static int yahoo_videosdk_chrome_mute_unmute = 2131363296;
    public static int yahoo_videosdk_chrome_play_pause = 2131363297;
    public static int yahoo_videosdk_chrome_popout = 2131363298;
    public static int yahoo_videosdk_chrome_progress = 2131363299;
    public static int yahoo_videosdk_chrome_progress_buffer = 2131363300;
    public static int yahoo_videosdk_chrome_seekbar = 2131363301;
    public static int yahoo_videosdk_chrome_time_remaining = 2131363302;
    public static int yahoo_videosdk_chrome_toggle_closed_captions = 2131363303;
    public static int yahoo_videosdk_chrome_toggle_full_screen = 2131363304;
    public static int yahoo_videosdk_error_overlay_text_message = 2131363305;
    public static int yahoo_videosdk_fullscreen_container = 2131363306;
    public static int yahoo_videosdk_lightbox_clipping_guide = 2131363307;
    public static int yahoo_videosdk_lightbox_layer_container = 2131363308;
    public static int yahoo_videosdk_lightbox_recycler_view = 2131363309;
    public static int yahoo_videosdk_overlay_bitmap_initial = 2131363310;
    public static int yahoo_videosdk_overlay_button_play = 2131363311;
    public static int yahoo_videosdk_overlay_button_retry = 2131363312;
    public static int yahoo_videosdk_popout_view = 2131363313;
    public static int yahoo_videosdk_proxy_overlay = 2131363314;
    public static int yahoo_videosdk_smart_top_title = 2131363315;
    public static int yahoo_videosdk_smart_top_title_height = 2131363316;
    public static int yahoo_videosdk_toolbar_share = 2131363317;

}
