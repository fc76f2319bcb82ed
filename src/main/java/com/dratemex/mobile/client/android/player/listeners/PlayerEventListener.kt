package com.dratemex.mobile.client.android.player.listeners

/** The name under which the player UI and the older video SDK implement [PlayerListener]. */
interface PlayerEventListener : PlayerListener {

    /**
     * The player's [com.dratemex.mobile.client.android.player.listeners.PlayerEventAdapter] as a
     * [PlayerEventListener]: a relay (the older video SDK's sinks) that passes each playback event
     * on to the listeners registered with it.
     */
    open class PlayerEventAdapter : com.dratemex.mobile.client.android.player.listeners.PlayerEventAdapter(),
        PlayerEventListener
}
