package com.dratemex.mobile.client.android.om

import android.view.View
import com.dratemex.mobile.client.android.player.VDMSPlayer
import java.util.WeakHashMap

/**
 * Stand-in for the Open Measurement module's ad session registry (see OMSDK): it keeps which
 * player has an ad session and on which view; no measurement session is opened.
 */
object AdSessionWrapperFactoryRepository {
    private val sessions = WeakHashMap<VDMSPlayer, View>()

    @JvmStatic
    fun handleAdSessionWrapperRequest(player: VDMSPlayer, view: View) {
        synchronized(sessions) { sessions[player] = view }
    }

    @JvmStatic
    fun removeAdSessionWrapper(player: VDMSPlayer) {
        synchronized(sessions) { sessions.remove(player) }
    }
}
