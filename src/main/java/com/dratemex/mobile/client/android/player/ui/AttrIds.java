package com.dratemex.mobile.client.android.player.ui;

/** Theme attribute ids that the player views resolve. */
public abstract class AttrIds {
    public static int srcPopOut = R.attr.srcPopOut;
}
