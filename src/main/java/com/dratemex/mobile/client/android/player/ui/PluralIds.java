package com.dratemex.mobile.client.android.player.ui;

/** Plural string resource ids of the player views. */
public abstract class PluralIds {
    public static int quick_seek_x_second = R.plurals.quick_seek_x_second;
}
