/*
 * Static integer IDs for the player, subtitle and surface layout views.
 */
package com.yahoo.rn.video;

/** View resource IDs. */
public abstract class ViewIds {
    public static int yahoo_rn_video_player_view = 2131363286;
    public static int yahoo_rn_video_subtitle_view = 2131363287;
    public static int yahoo_rn_video_surface_layout = 2131363288;
}
