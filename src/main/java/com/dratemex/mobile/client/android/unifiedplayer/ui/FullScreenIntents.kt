/*
 * Builds the intent that opens UnifiedFullScreenVideoActivity for an existing player. The player
 * travels as its id rather than as an object, along with the orientation, the behavior class name
 * and the network rule. Callers can add further extras to the returned intent.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.content.Intent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule

internal object FullScreenIntents {
    @JvmStatic
    fun createFullScreenIntent(
            context: Context?,
            player: VDMSPlayer,
            isHorizontal: Boolean,
            behaviorClass: Class<*>,
            networkType: NetworkAutoPlayConnectionRule.Type
    ): Intent {
        // The player must be a VDMSPlayerImpl, because the cast supplies playerId. The enum rule
        // is put as a Serializable extra.
        return Intent(context, UnifiedFullScreenVideoActivity::class.java)
                .putExtra("PLAYER_ID", (player as VDMSPlayerImpl).playerId)
                .putExtra("LaunchInLandscape", isHorizontal)
                .putExtra("BehaviorClass", behaviorClass.name)
                .putExtra("NetworkType", networkType)
    }
}
