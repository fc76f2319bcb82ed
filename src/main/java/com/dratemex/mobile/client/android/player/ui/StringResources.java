package com.dratemex.mobile.client.android.player.ui;

/** Content description strings of the player views. */
public abstract class StringResources {
    public static int audio_player_view_container_desc = R.string.audio_player_view_container_desc;
    public static int control_hidden = R.string.control_hidden;
    public static int control_shown = R.string.control_shown;
    public static int vdms_acc_ad_progress = R.string.vdms_acc_ad_progress;
    public static int vdms_acc_ad_slug = R.string.vdms_acc_ad_slug;
    public static int vdms_acc_ad_slug_multiple = R.string.vdms_acc_ad_slug_multiple;
    public static int vdms_acc_audio_pause = R.string.vdms_acc_audio_pause;
    public static int vdms_acc_audio_play = R.string.vdms_acc_audio_play;
    public static int vdms_acc_closed_captions_disabled = R.string.vdms_acc_closed_captions_disabled;
    public static int vdms_acc_closed_captions_enabled = R.string.vdms_acc_closed_captions_enabled;
    public static int vdms_acc_debug_settings = R.string.vdms_acc_debug_settings;
    public static int vdms_acc_fullscreen_mode = R.string.vdms_acc_fullscreen_mode;
    public static int vdms_acc_loading = R.string.vdms_acc_loading;
    public static int vdms_acc_multi_audio_control = R.string.vdms_acc_multi_audio_control;
    public static int vdms_acc_mute_disabled = R.string.vdms_acc_mute_disabled;
    public static int vdms_acc_mute_enabled = R.string.vdms_acc_mute_enabled;
    public static int vdms_acc_pause = R.string.vdms_acc_pause;
    public static int vdms_acc_play = R.string.vdms_acc_play;
    public static int vdms_acc_popout = R.string.vdms_acc_popout;
    public static int vdms_acc_replay = R.string.vdms_acc_replay;
    public static int vdms_acc_seek_bar = R.string.vdms_acc_seek_bar;
    public static int vdms_acc_string_zero = R.string.vdms_acc_string_zero;
    public static int vdms_acc_time_remaining = R.string.vdms_acc_time_remaining;
    public static int vdms_acc_to_fullscreen = R.string.vdms_acc_to_fullscreen;
    public static int vdms_acc_to_windowed = R.string.vdms_acc_to_windowed;
    public static int vdms_acc_video_progress = R.string.vdms_acc_video_progress;
    public static int vdms_acc_windowed_mode = R.string.vdms_acc_windowed_mode;
    public static int vdms_audio_time_remaining = R.string.vdms_audio_time_remaining;
    public static int video_player_view_container_desc = R.string.video_player_view_container_desc;
}
