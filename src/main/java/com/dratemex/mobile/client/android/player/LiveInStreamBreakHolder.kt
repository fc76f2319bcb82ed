/*
 * Holds the shared live in-stream break state for one player: the player, the current break and
 * media item, and the active break manager. On construction it builds a manager and registers a
 * content listener, which replaces the manager on content changes. createManager detaches the old
 * manager's listeners before building a new one.
 */
package com.dratemex.mobile.client.android.player

import android.os.Handler
import android.os.Looper
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem
import java.lang.ref.WeakReference
import java.util.ArrayDeque

class LiveInStreamBreakHolder(vdmsPlayer: VDMSPlayerImpl) {
    val player = vdmsPlayer
    var currentMediaItem: MediaItem<*, *, *, *, *, *>? = null
    var currentBreakItem: HlsLiveInStreamBreakItem? = null
    internal val logger = TinyLogger
    private val pendingBreakItems = ArrayDeque<HlsLiveInStreamBreakItem>()
    private val breakItemsById = LinkedHashMap<String, HlsLiveInStreamBreakItem>()
    private val scheduledBreakItems = ArrayList<HlsLiveInStreamBreakItem>()
    var manager: LiveInStreamBreakManager? = null
    private val playerRef: WeakReference<VDMSPlayerImpl>

    init {
        val contentListener = LiveInStreamBreakContentListener(this)
        // createManager runs here while manager is still null, so there is no old manager to
        // detach.
        this.manager = createManager()
        playerRef = WeakReference(vdmsPlayer)
        vdmsPlayer.addPlayerListener(contentListener)
    }

    fun createManager(): LiveInStreamBreakManager? {
        val oldManager = manager
        if (oldManager != null) {
            oldManager.holder.player.removePlayerListener(oldManager.timelineListener)
            oldManager.holder.player.removeCueListener(oldManager.cueListener)
        }

        // Returns null when the player config disables live in-stream breaks, leaving the holder
        // with no manager.
        return if (this.player.config.liveInStreamBreaksEnabled) {
            LiveInStreamBreakManager(this)
        } else null
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
