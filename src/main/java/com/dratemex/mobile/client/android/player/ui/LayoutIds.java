package com.dratemex.mobile.client.android.player.ui;

/** Layout resource ids of the player views. */
public abstract class LayoutIds {
    public static int seconds_view = R.layout.seconds_view;
}
