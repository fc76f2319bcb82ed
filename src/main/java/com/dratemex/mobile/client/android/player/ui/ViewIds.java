package com.dratemex.mobile.client.android.player.ui;

/** View ids that the player views look up in their layouts. */
public abstract class ViewIds {
    public static int doubleTapTapRippleView = R.id.doubleTapTapRippleView;
    public static int doubleTapToSeekAnimationOverlay = R.id.doubleTapToSeekAnimationOverlay;
    public static int errorMessageId = R.id.errorMessageId;
    public static int ima_ad_mute_control = R.id.ima_ad_mute_control;
    public static int ima_ad_play_pause = R.id.ima_ad_play_pause;
    public static int ima_ad_player_controls = R.id.ima_ad_player_controls;
    public static int player_bottom_toolbar = R.id.player_bottom_toolbar;
    public static int retryMessageId = R.id.retryMessageId;
    public static int root = R.id.root;
    public static int secondsView = R.id.secondsView;
    public static int seek_text = R.id.seek_text;
    public static int soundwave_bar_1 = R.id.soundwave_bar_1;
    public static int soundwave_bar_2 = R.id.soundwave_bar_2;
    public static int soundwave_bar_3 = R.id.soundwave_bar_3;
    public static int soundwave_bar_4 = R.id.soundwave_bar_4;
    public static int triangle_1 = R.id.triangle_1;
    public static int triangle_container = R.id.triangle_container;
    public static int vdms_exo_ad_overlay = R.id.vdms_exo_ad_overlay;
    public static int vdms_player_view = R.id.vdms_player_view;
}
