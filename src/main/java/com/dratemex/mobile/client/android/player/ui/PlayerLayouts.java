package com.dratemex.mobile.client.android.player.ui;

/**
 * Used by `ComposablePlayerView` (in no file): the layout that it inflates by default, a
 * player view filling its parent.
 */
public abstract class PlayerLayouts {
    public static int full_player_layout = R.layout.full_player_layout;
}
