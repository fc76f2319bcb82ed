package com.dratemex.mobile.client.android.player.ui;

/** Dimension resource ids of the player views. */
public abstract class DimenResources {
    public static int soundwave_bar_height = R.dimen.soundwave_bar_height;
    public static int soundwave_bar_width = R.dimen.soundwave_bar_width;
}
