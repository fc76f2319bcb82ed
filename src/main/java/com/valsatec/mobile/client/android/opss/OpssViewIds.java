/*
 * Copies fifteen ids from the generated R.id class into non-final static ints when this class
 * initializes, so other code can refer to views through these names; assigning a field here leaves
 * R unchanged.
 */
package com.valsatec.mobile.client.android.opss;

/**
 * View resource ids.
 */
public abstract class OpssViewIds {
    public static int title = R.id.title;
    public static int btClose = R.id.btClose;
    /**
     * The field name differs from its source: toggle takes R.id.switch1.
     */
    public static int toggle = R.id.switch1;
    public static int player_stats_layout = R.id.player_stats_layout;
    public static int current_media_bitrate_stats = R.id.current_media_bitrate_stats;
    public static int current_media_text_below_chart = R.id.current_media_text_below_chart;
    public static int player_config = R.id.player_config;
    public static int context_config = R.id.context_config;
    public static int session_config = R.id.session_config;
    public static int ad_session_config = R.id.ad_session_config;
    public static int omsdk_ad_session_config = R.id.omsdk_ad_session_config;
    public static int content_session_config = R.id.content_session_config;
    public static int copy_to_clipboard_button = R.id.copy_to_clipboard_button;
    public static int expanded_text = R.id.expanded_text;
    public static int video_player_version = R.id.video_player_version;
}
