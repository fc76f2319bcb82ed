package com.dratemex.mobile.client.android.player.ui;

/** View ids that the player views look up in their layouts. */
public abstract class ViewIds {
    public static int seek_text = R.id.seek_text;
    public static int triangle_1 = R.id.triangle_1;
    public static int triangle_container = R.id.triangle_container;
}
