package com.dratemex.mobile.client.android.player.ui;

/** Style resource ids of the player views. */
public abstract class StyleIds {
    public static int DoubleTapToSeekTextAppearance = R.style.DoubleTapToSeekTextAppearance;
}
