/*
 * A player view behavior with orientation handling that adds a display rule and a network rule and
 * opens a full-screen activity carrying the player's state. Construction builds both rules with
 * the inherited autoPlayControls and registers them. launchFullScreenActivity builds the intent,
 * adds state extras and starts it.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.behavior

import android.app.Activity
import android.content.Intent
import android.util.AttributeSet

import androidx.fragment.app.Fragment

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerStateMapper
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.KeepScreenOnSpec
import com.dratemex.mobile.client.android.player.ui.behaviors.OrientationAwareBehavior
import com.dratemex.mobile.client.android.unifiedplayer.ui.FullScreenIntents

import java.lang.ref.WeakReference

import com.quatador.mobile.ads.sponsoredmoments.utils.getActivity

open class YahooFullScreenPlayerViewBehavior @JvmOverloads constructor(
    playerView: PlayerView,
    attrs: AttributeSet?,
    fragmentRef: WeakReference<Fragment>? = null,
    keepScreenOnSpecAttrOverride: KeepScreenOnSpec? = null,
    activity: Activity? = getActivity(playerView.context)
) : OrientationAwareBehavior(playerView, attrs, fragmentRef, keepScreenOnSpecAttrOverride, activity) {
    var displayConnectionRule: DisplayConnectionRule
    var networkChangeRule: NetworkChangeRule

    init {
        displayConnectionRule =
            DisplayConnectionRule(autoPlayControls, playerView.context)
        // When networkAutoPlayConnectionRule is null, the inherited default type is used.
        networkChangeRule =
            NetworkChangeRule(autoPlayControls, networkAutoPlayConnectionRule?.autoPlayType ?: defaultNetworkAutoPlayConnectionRuleType)
        // The display rule is registered before the network rule.
        registerRule(displayConnectionRule)
        registerRule(networkChangeRule)
    }

    override fun launchFullScreenActivity(player: VDMSPlayer) {
        val context = playerView.context
        // The cast throws ClassCastException for any player that is not a VDMSPlayerImpl.
        val engineState = (player as VDMSPlayerImpl).engineState
        val intent: Intent = FullScreenIntents.createFullScreenIntent(playerView.context, player as VDMSPlayerImpl, false, this::class.java, networkConnectionRuleType)
        // The engine state is converted with PlayerStateMapper before it is stored in the intent.
        intent.putExtra("EngineState", PlayerStateMapper.toPlayerState(engineState))
        intent.putExtra("TargetOrientation", 0)
        intent.putExtra("FinishInPortrait", false)
        context.startActivity(intent)
    }
}
