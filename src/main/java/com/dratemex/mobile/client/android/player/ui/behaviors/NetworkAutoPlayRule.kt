/*
 * Gates auto-play on the network and on connectionType. While the view is attached, it registers a
 * CONNECTIVITY_ACTION receiver and caches the active network and its metered flag. Each broadcast
 * refreshes that cache and then plays or pauses through autoPlayControls, depending on
 * videoCanPlay. Detaching unregisters the receiver and clears the cache. After that,
 * AUTO_PLAY_WIFI reports false until the view is attached again, while AUTO_PLAY_ALWAYS stays
 * true.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

internal class NetworkAutoPlayRule(
    private val autoPlayControls: AutoPlayControls,
    public var connectionType: NetworkAutoPlayConnectionRule.Type?
) : PlayerViewRule {

    companion object {
        private val TAG = NetworkAutoPlayRule::class.java.simpleName
    }

    private var connectivityManager: ConnectivityManager? = null
    private var activeNetwork: NetworkInfo? = null
    private var metered = false

    /**
     * Every connectivity broadcast re-reads the network state before deciding, so the decision
     * never uses a cached value older than the broadcast.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            activeNetwork = connectivityManager?.activeNetworkInfo
            metered = connectivityManager?.isActiveNetworkMetered ?: false
            if (videoCanPlay()) {
                autoPlayControls.playPlayer()
            } else {
                autoPlayControls.pausePlayer()
            }
        }
    }


    override fun bind(vdmsPlayer: VDMSPlayer?) {
        // Binding can only start playback; when the rule disallows play, nothing is paused here.
        if(vdmsPlayer != null && videoCanPlay()) {
            autoPlayControls.playPlayer()
        }
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        // The receiver is registered before the network state is read, so a change between the two
        // steps still reaches onReceive.
        playerView.context.registerReceiver(
            connectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
        connectivityManager =
            playerView.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        activeNetwork = connectivityManager?.activeNetworkInfo
        metered = connectivityManager?.isActiveNetworkMetered ?: false
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example on a detach without an attach; the error is logged, and the finally block
        // still resets the cached state.
        try {
            playerView.context.unregisterReceiver(connectivityReceiver)
        } catch (e: IllegalArgumentException) {
            SponsoredMomentsLogger.logError(TAG, "onViewDetachedFromWindow: ", e)
        } finally {
            connectivityManager = null
            activeNetwork = null
            metered = false
        }
    }

    /**
     * Example: for AUTO_PLAY_WIFI, a connected Wi-Fi network that is metered gives false, and
     * connected mobile data gives false. A null connectionType also gives false.
     */
    override fun videoCanPlay(): Boolean {
        // Both null and disconnected count as not connected; after a detach, activeNetwork is
        // null.
        val isAnyConnected = activeNetwork != null && (activeNetwork?.isConnected ?: false)

        return when (connectionType) {
            NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_WIFI -> {
                // early exit here if we aren't even connected
                if (!isAnyConnected) return false

                // when not metered, allow the video to start playing
                val isWifiAndNotMetered =
                    activeNetwork?.type == ConnectivityManager.TYPE_WIFI && !metered
                isAnyConnected && isWifiAndNotMetered
            }
            NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS -> true
            else -> false
        }
    }


    override fun fragmentPaused() = Unit

    override fun fragmentResumed() = Unit

    override fun setFragmentRef(reference: WeakReference<Fragment>?) = Unit

}
