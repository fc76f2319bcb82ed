package com.dratemex.mobile.client.android.player.listeners

/** The name under which the player UI and the older video SDK implement [PlayerListener]. */
interface PlayerEventListener : PlayerListener
