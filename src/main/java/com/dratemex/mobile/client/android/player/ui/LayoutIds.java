/*
 * Static int fields that copy the player views' R.layout ids, for inflating with LayoutInflater.
 * Each value is only the id, and the layout resource decides which views are created.
 */
package com.dratemex.mobile.client.android.player.ui;

/** Layout resource ids of the player views. */
public abstract class LayoutIds {
    public static int double_tap_overlay_layout = R.layout.double_tap_overlay_layout;
    public static int error_message_and_retry_layout = R.layout.error_message_and_retry_layout;
    public static int full_audio_player_layout = R.layout.full_audio_player_layout;
    public static int seconds_view = R.layout.seconds_view;
    public static int soundwave_bars_layout = R.layout.soundwave_bars_layout;
    public static int video_ad_layout = R.layout.video_ad_layout;
}
