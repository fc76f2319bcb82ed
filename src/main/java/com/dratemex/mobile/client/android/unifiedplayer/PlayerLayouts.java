/*
 * Holds twelve named public static int values and no behavior; because the fields are non-final,
 * each read fetches the current value, which any code may reassign.
 */
package com.dratemex.mobile.client.android.unifiedplayer;

public abstract class PlayerLayouts {
    /**
     * The first six fields take the consecutive values 2131559323 to 2131559328, but they are
     * listed out of numeric order.
     */
    public static int oath_player_layout = 2131559327;
    public static int oath_player_video_annotation_layout = 2131559328;
    public static int oath_full_player_video_annotation_layout = 2131559326;
    public static int oath_full_player_layout = 2131559325;
    public static int oath_audio_player_layout = 2131559323;
    public static int oath_full_audio_player_layout = 2131559324;
    public static int full_content_controls = 2131558913;
    public static int surface_layout = 2131559954;
    public static int player_controls = 2131559337;
    public static int yahoo_control_full_screen = 2131559966;
    public static int yahoo_control_video_quality = 2131559967;
    public static int ima_ad_controls = 2131559227;
}
