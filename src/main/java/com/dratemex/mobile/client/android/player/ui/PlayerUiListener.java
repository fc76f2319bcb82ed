package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;

/**
 * Listen for relevant events on the player
 */
public interface PlayerUiListener extends PlaybackEventListener, PosterListener {
}
