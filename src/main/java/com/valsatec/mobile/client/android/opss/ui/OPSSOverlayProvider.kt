package com.valsatec.mobile.client.android.opss.ui

import android.content.Context
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.valsatec.mobile.client.android.opss.OPSSInfoType

/**
 * A player debug (OPSS) overlay as `OPSSViewProvider` provides it (the other version of
 * [OpssPanel]): it is created for a context, shown and hidden, registered with the players whose
 * telemetry it shows, given config info and bitrate updates, and released.
 */
interface OPSSOverlayProvider {
    fun createOverlay(context: Context)
    fun showOverlay()
    fun hideOverlay()
    val isVisible: Boolean
    fun registerPlayer(player: VDMSPlayer)
    fun unregisterPlayer(player: VDMSPlayer)
    fun updateInfo(type: OPSSInfoType, information: Map<String, Any>)
    fun onBitrateUpdate(
        estimatedBitrate: Long,
        indicatedBitrate: Long,
        bufferedDuration: Long,
        currentMediaItem: MediaItem<*, *, *, *, *, *>,
    )
    fun onRelease()
    fun onPlayComplete()
}
