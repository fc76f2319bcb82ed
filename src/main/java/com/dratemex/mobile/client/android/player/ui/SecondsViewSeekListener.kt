package com.dratemex.mobile.client.android.player.ui

/** Told when a double-tap seek sequence starts (the first tap) and when it ends (the ripple ends). */
interface SecondsViewSeekListener {
    fun seeking()
    fun seeked()
}
