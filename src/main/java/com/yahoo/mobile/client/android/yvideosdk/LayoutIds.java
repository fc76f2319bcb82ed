/*
 * Table of integer ids, one per layout name, read by name from elsewhere. The fields are static
 * but not final, so they are not compile-time constants: they cannot serve as switch case labels,
 * and reassigning one changes what every later reader sees. Values are distinct and rise in the
 * same order as the names sort alphabetically.
 */
package com.yahoo.mobile.client.android.yvideosdk;

/**
 * Abstract with no abstract members, so it cannot be created with new directly; the fields are
 * reached through the class name.
 */
public abstract class LayoutIds {

    public static int custom_media_route_controller_dialog = 2131558754;
    public static int player_control_fullscreen = 2131559336;
    /**
     * vsdk_ad_overlay_layout sorts before the yahoo_videosdk_ names and so holds the lower value,
     * 2131559965 against 2131559969 for the first yahoo_videosdk_ entry.
     */
    public static int vsdk_ad_overlay_layout = 2131559965;
    /**
     * From here to the end of the table each value is exactly one above the last, 2131559969
     * through 2131559996.
     */
    public static int yahoo_videosdk_autoplay_error_overlay = 2131559969;
    public static int yahoo_videosdk_contextual_video_description = 2131559970;
    public static int yahoo_videosdk_ima_ad_controls = 2131559971;
    public static int yahoo_videosdk_ima_ad_controls_layout = 2131559972;
    public static int yahoo_videosdk_lightbox_activity = 2131559973;
    public static int yahoo_videosdk_lightbox_fragment_container = 2131559974;
    public static int yahoo_videosdk_lightbox_video = 2131559975;
    public static int yahoo_videosdk_live_badge = 2131559976;
    public static int yahoo_videosdk_player_ui_lightbox_content_controls = 2131559977;
    public static int yahoo_videosdk_player_view_lightbox_landscape = 2131559978;
    public static int yahoo_videosdk_player_view_lightbox_portrait = 2131559979;
    public static int yahoo_videosdk_smart_top_title_overlay = 2131559980;
    public static int yahoo_videosdk_view_chrome_ad_more_info = 2131559981;
    public static int yahoo_videosdk_view_chrome_ad_slug = 2131559982;
    public static int yahoo_videosdk_view_chrome_ad_time_remaining = 2131559983;
    public static int yahoo_videosdk_view_chrome_live_badge = 2131559984;
    public static int yahoo_videosdk_view_chrome_popout = 2131559985;
    public static int yahoo_videosdk_view_chrome_progress = 2131559986;
    public static int yahoo_videosdk_view_chrome_progress_buffer = 2131559987;
    public static int yahoo_videosdk_view_chrome_time_remaining = 2131559988;
    public static int yahoo_videosdk_view_chrome_toggle_closed_captions = 2131559989;
    public static int yahoo_videosdk_view_chrome_toggle_full_screen = 2131559990;
    public static int yahoo_videosdk_view_count_badge = 2131559991;
    public static int yahoo_videosdk_view_multi_audio = 2131559992;
    public static int yahoo_videosdk_view_overlay_completed = 2131559993;
    public static int yahoo_videosdk_view_overlay_error = 2131559994;
    public static int yahoo_videosdk_view_overlay_pre = 2131559995;
    public static int yahoo_videosdk_view_overlay_savedstate = 2131559996;

}
