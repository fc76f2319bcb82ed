/*
 * Named integer constants in mutable public static fields, so any code can reassign them and they
 * cannot serve as switch case labels.
 */
package com.dratemex.mobile.client.android.player.ui;

public abstract class ResourceColors {
    /**
     * Names run in alphabetical order and values rise strictly with them. The first five values
     * are consecutive.
     */
    public static int color_bg_progress_bar = 2131099714;
    public static int color_buffering = 2131099715;
    public static int color_purple = 2131099716;
    public static int color_text_dark_mode = 2131099717;
    public static int color_text_light_mode = 2131099718;
    public static int error_display_color = 2131099820;
    public static int skip_ad_text_color = 2131100813;
    /**
     * The vdms_ fields hold fourteen consecutive values, the seven caption-dialog ones first.
     */
    public static int vdms_caption_dialog_background = 2131100855;
    public static int vdms_caption_dialog_divider = 2131100856;
    public static int vdms_caption_dialog_handle = 2131100857;
    public static int vdms_caption_dialog_radio_tint = 2131100858;
    public static int vdms_caption_dialog_scrim = 2131100859;
    public static int vdms_caption_dialog_text = 2131100860;
    public static int vdms_caption_dialog_title_color = 2131100861;
    public static int vdms_play_orb_color = 2131100862;
    public static int vdms_player_skip_back_icon_fill_color = 2131100863;
    public static int vdms_player_skip_forward_icon_fill_color = 2131100864;
    public static int vdms_progress = 2131100865;
    public static int vdms_progress_background = 2131100866;
    public static int vdms_replay_orb_color = 2131100867;
    public static int vdms_secondary_progress = 2131100868;
    /**
     * This field and the next five hold six consecutive values. The last field is set apart by a
     * larger step.
     */
    public static int yahoo_videosdk_chrome_ad_break_marker = 2131100880;
    public static int yahoo_videosdk_chrome_ad_break_marker_passed = 2131100881;
    public static int yahoo_videosdk_chrome_ad_more_info_background = 2131100882;
    public static int yahoo_videosdk_chrome_ad_more_info_background_pressed = 2131100883;
    public static int yahoo_videosdk_chrome_ad_more_info_stroke = 2131100884;
    public static int yahoo_videosdk_chrome_ad_more_info_text = 2131100885;
    public static int yahoo_videosdk_transparent_background = 2131100901;
}
