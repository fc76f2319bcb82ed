package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import com.dratemex.mobile.client.android.player.ui.PlayerView

/**
 * What hosts a player view and finds it for a gesture listener (the OPSS gesture kind of
 * `inappmessaging.r`): the player view it shows now, or null when it shows none.
 */
interface PlayerViewExtension {
    fun findPlayerView(): PlayerView?
}
