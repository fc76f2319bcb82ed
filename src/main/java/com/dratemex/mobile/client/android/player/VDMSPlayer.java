package com.dratemex.mobile.client.android.player;

/**
 * An empty marker interface for players.
 */
public interface VDMSPlayer {
}
