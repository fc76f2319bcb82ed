/*
 * Table of integer ids, one per string name, following the same rules as the layout table: static,
 * non-final, distinct, and rising with the alphabetical order of the names. Reading a field yields
 * its current value at run time, so any code that copies a value out will not see a later
 * reassignment.
 */
package com.yahoo.mobile.client.android.yvideosdk;

public abstract class StringIds {

    /**
     * The vdms_ entries sort before every yahoo_videosdk_ entry, so they hold the lowest values,
     * 2131886951 to 2131886965.
     */
    public static int vdms_close = 2131886951;
    public static int vdms_lightbox_behavior = 2131886963;
    public static int vdms_not_playing = 2131886965;
    /**
     * The acc_ entries run from 2131887002 to 2131887023, each above the previous; for example
     * acc_to_fullscreen at 2131887019 and acc_to_windowed at 2131887020 sit next to each other in
     * both name and value.
     */
    public static int yahoo_videosdk_acc_ad_progress = 2131887002;
    public static int yahoo_videosdk_acc_ad_slug = 2131887003;
    public static int yahoo_videosdk_acc_ad_slug_multiple = 2131887004;
    public static int yahoo_videosdk_acc_cast_error_msg = 2131887005;
    public static int yahoo_videosdk_acc_cast_success_msg = 2131887006;
    public static int yahoo_videosdk_acc_closed_captions_disabled = 2131887007;
    public static int yahoo_videosdk_acc_closed_captions_enabled = 2131887008;
    public static int yahoo_videosdk_acc_fullscreen_mode = 2131887009;
    public static int yahoo_videosdk_acc_mute_disabled = 2131887010;
    public static int yahoo_videosdk_acc_mute_enabled = 2131887011;
    public static int yahoo_videosdk_acc_pause = 2131887012;
    public static int yahoo_videosdk_acc_play = 2131887013;
    public static int yahoo_videosdk_acc_pop_out = 2131887014;
    public static int yahoo_videosdk_acc_stop_casting = 2131887016;
    public static int yahoo_videosdk_acc_string_zero = 2131887017;
    public static int yahoo_videosdk_acc_time_remaining = 2131887018;
    public static int yahoo_videosdk_acc_to_fullscreen = 2131887019;
    public static int yahoo_videosdk_acc_to_windowed = 2131887020;
    public static int yahoo_videosdk_acc_video_progress = 2131887021;
    public static int yahoo_videosdk_acc_video_window = 2131887022;
    public static int yahoo_videosdk_acc_windowed_mode = 2131887023;
    /**
     * decoder_init_failed and device_restricted sort after the acc_ names but before the error_
     * names, which is why their values 2131887045 and 2131887046 fall between those two groups.
     */
    public static int yahoo_videosdk_decoder_init_failed = 2131887045;
    public static int yahoo_videosdk_device_restricted = 2131887046;
    public static int yahoo_videosdk_error_determining_location = 2131887047;
    public static int yahoo_videosdk_error_embargoed = 2131887048;
    public static int yahoo_videosdk_error_enable_location_button = 2131887049;
    public static int yahoo_videosdk_error_geo_restricted = 2131887050;
    public static int yahoo_videosdk_error_location_permission = 2131887051;
    /**
     * The two playback error fields differ only by the after_retry suffix and hold the adjacent
     * values 2131887052 and 2131887053.
     */
    public static int yahoo_videosdk_error_playing_video = 2131887052;
    public static int yahoo_videosdk_error_playing_video_after_retry = 2131887053;
    public static int yahoo_videosdk_error_screen_mirror_not_allowed = 2131887056;
    public static int yahoo_videosdk_error_toast_more_info = 2131887057;
    public static int yahoo_videosdk_geo_blackout_error_playing_video = 2131887058;
    public static int yahoo_videosdk_geo_blackout_get_location_error = 2131887059;
    /**
     * From hours_ago onward the values rise by exactly one per entry, ending with
     * yahoo_login_required at 2131887073.
     */
    public static int yahoo_videosdk_hours_ago = 2131887060;
    public static int yahoo_videosdk_just_now = 2131887061;
    public static int yahoo_videosdk_live = 2131887062;
    public static int yahoo_videosdk_live_concurrent_viewers = 2131887063;
    public static int yahoo_videosdk_mins_ago = 2131887064;
    public static int yahoo_videosdk_more_info = 2131887065;
    public static int yahoo_videosdk_multi_audio_title = 2131887066;
    public static int yahoo_videosdk_network_unavailable = 2131887067;
    public static int yahoo_videosdk_ok = 2131887068;
    public static int yahoo_videosdk_replay = 2131887069;
    public static int yahoo_videosdk_retry = 2131887070;
    public static int yahoo_videosdk_subscription_required = 2131887071;
    public static int yahoo_videosdk_wifi_restricted = 2131887072;
    public static int yahoo_videosdk_yahoo_login_required = 2131887073;

}
