package com.yahoo.mobile.client.android.yvideosdk

import android.content.Context
import android.os.Handler
import android.view.View
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerManager
import com.yahoo.mobile.client.android.VideoAnalyticsConfig
import com.dratemex.mobile.client.android.videoconfig.CookieHeaderProvider
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager
import com.yahoo.mobile.client.android.yvideosdk.component.YVideoSdkComponent
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions.YSystemClosedCaptionSupport

/**
 * The older video SDK's root: one per process. It hands its toolboxes the analytics config and
 * background thread of the player SDK that the app starts (UnifiedPlayerManager), keeps the
 * pop-out and cast pop-out managers and the component that injects its toolboxes and auto-play
 * managers.
 */
class YVideoSdk private constructor() {
    private val component = YVideoSdkComponent(this)

    val popOutManager = PopOutManager()

    val castPopoutManager = CastPopoutManager()

    fun component(): YVideoSdkComponent = component

    fun getClosedCaptionSupport(): YSystemClosedCaptionSupport = component.getClosedCaptionSupport()

    /** The Snoopy analytics config that the app gave the player SDK. */
    fun getOathVideoAnalyticsConfig(): VideoAnalyticsConfig =
        UnifiedPlayerManager.snoopyManager.dispatcher.config as VideoAnalyticsConfig

    /** The player SDK's video config (its cookie and request settings), which the toolboxes are also given. */
    fun getConfig(): CookieHeaderProvider = UnifiedPlayerManager.oathVideoConfig

    /** The player SDK's background thread, where analytics are sent from. */
    fun getBackgroundHandler(): Handler = UnifiedPlayerManager.backgroundHandler

    /** The player SDK's feature manager. */
    val featureManager: FeatureManager
        get() = UnifiedPlayerManager.featureManager

    /** Sets up Open Measurement on a toolbox's new player, through the player SDK, when its view is a player view. */
    fun configureOMSDKonPlayer(player: VDMSPlayer, view: View?) {
        UnifiedPlayerManager.configureOmSdk(player, view as? PlayerView)
    }

    /** Starts the cast manager for the cast controls of a toolbox's views. */
    fun initializeCastManager(context: Context) {
        CastManager.getInstance().initialize(context)
    }

    companion object {
        private val sdk by lazy { YVideoSdk() }

        @JvmStatic
        fun getInstance(): YVideoSdk = sdk
    }
}
