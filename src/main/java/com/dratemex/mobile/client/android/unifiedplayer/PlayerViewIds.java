/*
 * Keeps seventeen named public static int values, each different, in non-final fields that are
 * read at use time; the abstract class holds no behavior.
 */
package com.dratemex.mobile.client.android.unifiedplayer;

public abstract class PlayerViewIds {
    public static int double_tap_animation_overlay = 2131362274;
    public static int control_multi_audio = 2131362194;
    public static int content_controls = 2131362184;
    public static int unified_audio_player_view = 2131363145;
    public static int listen_playing = 2131362552;
    public static int play_orb_view = 2131362705;
    public static int soundwave_bars = 2131362870;
    public static int play_time_control = 2131362708;
    public static int player_bottom_toolbar = 2131362714;
    public static int simple_arrowplayer_view = 2131362848;
    /**
     * Listed order is not numeric: play_pause, at 2131362706, falls between play_orb_view at
     * 2131362705 and play_time_control at 2131362708, both listed earlier.
     */
    public static int play_pause = 2131362706;
    public static int vdms_player_fullscreen = 2131363164;
    public static int vdms_player_double_tap = 2131363163;
    public static int remaining_time = 2131362764;
    public static int video_quality_control = 2131363221;
    public static int ima_ad_play_pause = 2131362453;
    public static int errorMessageId = 2131362306;
}
