/*
 * Static int fields that copy the player module's R.dimen ids so callers can reach them through
 * this class. They hold resource ids, not sizes, and a caller resolves them through Resources, for
 * example getDimensionPixelSize, before using them.
 */
package com.dratemex.mobile.client.android.player.ui;

/** Dimension resource ids of the player views. */
public abstract class DimenResources {
    public static int progress_bar_width_gte_10_mins = R.dimen.progress_bar_width_gte_10_mins;
    public static int progress_bar_width_lte_10_mins = R.dimen.progress_bar_width_lte_10_mins;
    public static int soundwave_bar_height = R.dimen.soundwave_bar_height;
    public static int soundwave_bar_width = R.dimen.soundwave_bar_width;
    public static int vdms_player_double_tap_to_seek_arc_size = R.dimen.vdms_player_double_tap_to_seek_arc_size;
    public static int yahoo_videosdk_chrome_seekbar_marker_width = R.dimen.yahoo_videosdk_chrome_seekbar_marker_width;
    public static int yahoo_videosdk_chrome_seekbar_thickness = R.dimen.yahoo_videosdk_chrome_seekbar_thickness;
}
