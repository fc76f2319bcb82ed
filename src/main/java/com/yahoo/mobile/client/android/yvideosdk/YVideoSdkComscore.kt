package com.yahoo.mobile.client.android.yvideosdk

import android.util.Log
import com.comscore.streaming.StreamingAnalytics
import com.dratemex.mobile.client.android.comscore.ComscoreExtent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.unifiedplayer.ui.ComscoreEventListener
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerManager

/**
 * Attaches Comscore streaming measurement to a toolbox's new player when the player SDK's feature
 * flag turns the new Comscore implementation on; the extent adds itself to the player's telemetry.
 * Throwable is caught because a missing Comscore library surfaces as a linkage error.
 */
fun YVideoSdk.possiblyConfigureComscoreOnPlayer(player: VDMSPlayer) {
    try {
        if (featureManager.isNewComscoreImplEnabled()) {
            ComscoreExtent(player, StreamingAnalytics(), ComscoreEventListener(UnifiedPlayerManager))
        }
    } catch (e: Throwable) {
        Log.w("YVideoSdk", "Unable to load Comscore analytics", e)
    }
}
