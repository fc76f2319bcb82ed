package com.dratemex.mobile.client.android.player.ui;

/** String resource ids of the player views. */
public abstract class ResourceStrings {
    public static int unified_player_retry_text = R.string.unified_player_retry_text;
    public static int unified_player_retry_text_no_questionMark = R.string.unified_player_retry_text_no_questionMark;
    public static int vdms_acc_auto = R.string.vdms_acc_auto;
    public static int vdms_acc_live = R.string.vdms_acc_live;
    public static int vdms_acc_string_zero = R.string.vdms_acc_string_zero;
    public static int vdms_listen_text = R.string.vdms_listen_text;
    public static int vdms_player_generic_error_message = R.string.vdms_player_generic_error_message;
    public static int vdms_skip_ad = R.string.vdms_skip_ad;
    public static int vdms_skip_ad_in = R.string.vdms_skip_ad_in;
}
