/*
 * Static int fields that copy the player views' R.drawable ids so callers can reach them through
 * this class. Each value is only an id, which a caller turns into a Drawable through a lookup such
 * as ContextCompat.getDrawable.
 */
package com.dratemex.mobile.client.android.player.ui;

/** Drawable resource ids of the player views. */
public abstract class DrawableIds {
    public static int ic_10_sec_forward = R.drawable.ic_10_sec_forward;
    public static int ic_audio_notification_default = R.drawable.ic_audio_notification_default;
    public static int ic_audio_pause = R.drawable.ic_audio_pause;
    public static int ic_audio_play = R.drawable.ic_audio_play;
    public static int ic_baseline_debug_settings = R.drawable.ic_baseline_debug_settings;
    /**
     * The caption off and on icons are two separate ids, so showing the caption state means
     * choosing which of the two to set.
     */
    public static int ic_closed_caption_off = R.drawable.ic_closed_caption_off;
    public static int ic_closed_caption_on = R.drawable.ic_closed_caption_on;
    public static int ic_player_cast_connected = R.drawable.ic_player_cast_connected;
    public static int ic_popout = R.drawable.ic_popout;
    public static int ic_replay = R.drawable.ic_replay;
    public static int ic_skip_next = R.drawable.ic_skip_next;
    public static int logo = R.drawable.logo;
    public static int vdms_live_background = R.drawable.vdms_live_background;
    public static int yahoo_videosdk_background_chrome_seekbar_thumb = R.drawable.yahoo_videosdk_background_chrome_seekbar_thumb;
}
