/*
 * Holds a table of named public static int values with no behavior: debug player sync entries,
 * general error entries, one standalone entry, and playback error entries whose names end in _body
 * or _cta. No two fields share a value, so a value maps back to exactly one name. The fields are
 * non-final, so they are not compile-time constants: every read fetches the current value, and any
 * assignment changes what later readers see.
 */
package com.dratemex.mobile.client.android.unifiedplayer;

public abstract class PlayerStrings {
    /**
     * The 21 debug player sync fields take every value from 2131887024 to 2131887044 exactly once,
     * though not in numeric order; for example, the close entry holds the lowest value and
     * video_session the highest.
     */
    public static int yahoo_videosdk_debug_player_sync_strategy = 2131887037;
    public static int yahoo_videosdk_debug_player_sync_toggle = 2131887041;
    public static int yahoo_videosdk_debug_player_sync_pause_to_pull = 2131887032;
    public static int yahoo_videosdk_debug_player_sync_update = 2131887042;
    public static int yahoo_videosdk_debug_player_sync_live_latency = 2131887030;
    public static int yahoo_videosdk_debug_player_sync_sync_offset = 2131887038;
    public static int yahoo_videosdk_debug_player_sync_seek_to_catch = 2131887035;
    public static int yahoo_videosdk_debug_player_sync_skip_silence = 2131887036;
    public static int yahoo_videosdk_debug_player_sync_global = 2131887028;
    public static int yahoo_videosdk_debug_player_sync_first_manifest = 2131887026;
    public static int yahoo_videosdk_debug_player_sync_first_frame = 2131887025;
    public static int yahoo_videosdk_debug_player_sync_playback = 2131887033;
    public static int yahoo_videosdk_debug_player_sync_seek = 2131887034;
    public static int yahoo_videosdk_debug_player_sync_system_time = 2131887040;
    public static int yahoo_videosdk_debug_player_sync_frame_pdt = 2131887027;
    public static int yahoo_videosdk_debug_player_sync_pause = 2131887031;
    public static int yahoo_videosdk_debug_player_sync_close = 2131887024;
    public static int yahoo_videosdk_debug_player_sync_sync_rate = 2131887039;
    public static int yahoo_videosdk_debug_player_sync_latency = 2131887029;
    public static int yahoo_videosdk_debug_player_sync_video_session = 2131887044;
    public static int yahoo_videosdk_debug_player_sync_uuid = 2131887043;
    /**
     * This group continues upward from 2131887045 but leaves gaps; for example, no field here
     * holds 2131887057 or any value from 2131887060 to 2131887070.
     */
    public static int yahoo_videosdk_decoder_init_failed = 2131887045;
    public static int yahoo_videosdk_device_restricted = 2131887046;
    public static int yahoo_videosdk_error_determining_location = 2131887047;
    public static int yahoo_videosdk_error_embargoed = 2131887048;
    public static int yahoo_videosdk_error_enable_location_button = 2131887049;
    public static int yahoo_videosdk_error_geo_restricted = 2131887050;
    public static int yahoo_videosdk_error_location_permission = 2131887051;
    public static int yahoo_videosdk_error_playing_video = 2131887052;
    public static int yahoo_videosdk_error_playing_video_after_retry = 2131887053;
    public static int yahoo_videosdk_error_playing_video_playback = 2131887054;
    public static int yahoo_videosdk_error_playing_video_source = 2131887055;
    public static int yahoo_videosdk_error_screen_mirror_not_allowed = 2131887056;
    public static int yahoo_videosdk_geo_blackout_error_playing_video = 2131887058;
    public static int yahoo_videosdk_geo_blackout_get_location_error = 2131887059;
    public static int yahoo_videosdk_subscription_required = 2131887071;
    public static int yahoo_videosdk_wifi_restricted = 2131887072;
    public static int yahoo_videosdk_yahoo_login_required = 2131887073;
    /**
     * This is the lowest value in the class, at 2131886989, below the whole debug sync range.
     */
    public static int vdms_yahoo_player_view_behavior = 2131886989;

    /**
     * The 23 _body and _cta fields from here to the end of the class fill 2131887106 through
     * 2131887128 with no gap and no repeat, across three runs separated by blank lines.
     */
    public static int yvsdk_playback_error_server_error_body = 2131887118;
    public static int yvsdk_playback_error_unsupported_format_body = 2131887125;
    public static int yvsdk_playback_error_external_source_body = 2131887110;
    public static int yvsdk_playback_error_embed_disallowed_body = 2131887109;
    public static int yvsdk_playback_error_unavailable_generic_body = 2131887124;
    public static int yvsdk_playback_error_region_restricted_body = 2131887117;
    public static int yvsdk_playback_error_geo_restricted_body = 2131887113;
    public static int yvsdk_playback_error_site_restricted_body = 2131887122;

    public static int yvsdk_playback_error_geo_local_blackout_body = 2131887111;

    public static int yvsdk_playback_error_access_denied_body = 2131887106;
    public static int yvsdk_playback_error_device_restricted_body = 2131887107;
    public static int yvsdk_playback_error_temp_restricted_body = 2131887123;
    public static int yvsdk_playback_error_wifi_restricted_body = 2131887128;
    public static int yvsdk_playback_error_embargoed_body = 2131887108;
    public static int yvsdk_playback_error_geo_location_missing_body = 2131887112;
    public static int yvsdk_playback_error_live_format_unsupported_body = 2131887114;
    public static int yvsdk_playback_error_load_failed_body = 2131887115;
    public static int yvsdk_playback_error_protected_content_body = 2131887116;
    /**
     * The _cta names sit one above their _body partners: server_error uses 2131887118 and
     * 2131887119, and session_expired uses 2131887120 and 2131887121, even though its _cta field
     * is listed first.
     */
    public static int yvsdk_playback_error_server_error_cta = 2131887119;
    public static int yvsdk_playback_error_session_expired_cta = 2131887121;
    public static int yvsdk_playback_error_session_expired_body = 2131887120;
    public static int yvsdk_playback_error_update_required_body = 2131887126;
    public static int yvsdk_playback_error_user_not_authorized_body = 2131887127;
}
