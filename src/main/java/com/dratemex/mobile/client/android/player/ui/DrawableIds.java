package com.dratemex.mobile.client.android.player.ui;

/** Drawable resource ids of the player views. */
public abstract class DrawableIds {
    public static int ic_10_sec_forward = R.drawable.ic_10_sec_forward;
}
