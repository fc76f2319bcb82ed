package com.dratemex.mobile.client.android.player.listeners

/**
 * The one player listener that a PlayerView adds to its bound player: the player's playback events
 * pass on to the view's event listeners registered with it, so they move with the view from player
 * to player. Written from its caller.
 */
class CompositePlayerListener : PlayerEventAdapter(), PlayerListener
