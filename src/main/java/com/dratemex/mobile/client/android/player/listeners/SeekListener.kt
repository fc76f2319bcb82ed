package com.dratemex.mobile.client.android.player.listeners

/** The base of the listeners that follow only the player's seeks (cue skipping, scrubbing). */
abstract class SeekListener : QoSEventListener
