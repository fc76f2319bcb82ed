package androidx.appcompat.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dratemex.mobile.client.android.player.ui.behaviors.BackgroundAudioPreferenceManager

/**
 * The connectivity receiver of `BackgroundAudioPreferenceManager`: a connectivity change refreshes
 * the manager's active network.
 */
class ConnectivityChangeReceiver(private val manager: BackgroundAudioPreferenceManager) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        manager.networkInfo = manager.connectivityManager?.activeNetworkInfo
    }
}
