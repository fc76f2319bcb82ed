package com.dratemex.mobile.client.android.player.ui.behaviors

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.PowerManager
import androidx.appcompat.app.ConnectivityChangeReceiver
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

/**
 * Decides whether playback may go on in the background, based on the
 * [BackgroundAudioPreference], the network state and whether the screen
 * is interactive.
 */
class BackgroundAudioPreferenceManager(@JvmField val context: Context) {

    @JvmField
    var preference: BackgroundAudioPreference? = null

    @JvmField
    var connectivityReceiver: ConnectivityChangeReceiver? = null
    @JvmField
    var connectivityManager: ConnectivityManager? = null
    @JvmField
    var networkInfo: NetworkInfo? = null
    @JvmField
    var isReceiverRegistered: Boolean = false
    @JvmField
    var powerManager: PowerManager? = null
    @JvmField
    var player: VDMSPlayer? = null

    init {
        SponsoredMomentsLogger.debug("BackgroundAudio", "init, Setup connectivity manager + power manager")
    }

    /**
     * Returns true only when all three rules hold: the player is not muted, the preference allows
     * it, and the screen is not interactive.
     */
    public fun shouldPlayInBackground(): Boolean {
        // Rules
        // 1. Ensure that the player is not muted.
        // 2. Ensure that the preference for background audio allows it:
        //      NEVER = never play in background,
        //      ON_WIFI = only on a connected Wi-Fi network, unless
        //                isReceiverRegistered is set,
        //      ALWAYS = any network.
        // 3. Ensure that the screen is not interactive.
        val isMuted = (player as VDMSPlayerImpl?)?.isMuted() == true
        // A null powerManager counts as not interactive, so after release() this rule no longer
        // blocks background play.
        val isInteractive = powerManager?.isInteractive() == true
        val enableBackgroundAudio =
            when (preference) {
                BackgroundAudioPreference.NEVER -> {
                    false
                }
                // A null networkInfo gives false here, as it is after release(), so ON_WIFI then
                // behaves like NEVER.
                BackgroundAudioPreference.ON_WIFI -> networkInfo?.isConnected == true && networkInfo?.type == ConnectivityManager.TYPE_WIFI &&
                    !isReceiverRegistered
                BackgroundAudioPreference.ALWAYS -> {
                    true
                }
                else -> {
                    false
                }
            }
        SponsoredMomentsLogger.debug(
            "BackgroundAudio",
            "preference = $preference, isMuted = $isMuted, isInteractive = $isInteractive, enableBackgroundAudio = $enableBackgroundAudio",
        )

        return !isMuted &&
            enableBackgroundAudio &&
            !isInteractive
    }

    /**
     * Sets up the connectivity manager, the power manager and the connectivity receiver that
     * keeps [networkInfo] current, while the player view is attached.
     */
    fun register() {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        networkInfo = connectivityManager?.activeNetworkInfo
        powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        connectivityReceiver = ConnectivityChangeReceiver(this).also {
            context.registerReceiver(it, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    /** Undoes [register] when the player view is detached. */
    fun unregister() = release()

    fun updateBackgroundAudioPreference(backgroundAudioPreference: BackgroundAudioPreference) {
        preference = backgroundAudioPreference
    }

    public fun release() {
        SponsoredMomentsLogger.debug("BackgroundAudio", "onDetachedFromWindow, Clean up connectivity manager + power manager")
        // unregisterReceiver throws if the receiver was never registered or is null. The error is
        // only logged, and finally still drops the references.
        try {
            context.unregisterReceiver(connectivityReceiver)
        } catch (e: Exception) {
            SponsoredMomentsLogger.error("BackgroundAudio", "onViewDetachedFromWindow: ", e)
        } finally {
            connectivityReceiver = null
            connectivityManager = null
            networkInfo = null
            powerManager = null
        }
    }
}
