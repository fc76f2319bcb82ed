/*
 * Rebuilds the holder's break manager when the player reports a content change to a media item
 * other than the one last seen. A repeated report for the same item is ignored, so the manager and
 * its listeners are not recreated.
 */
package com.dratemex.mobile.client.android.player

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.listeners.PlayerListener

class LiveInStreamBreakContentListener(val holder: LiveInStreamBreakHolder) : PlayerListener {
    var currentMediaItem: MediaItem<*, *, *, *, *, *>? = null
    override fun onContentChanged(index: Int, from: MediaItem<*, *, *, *, *, *>?, reason: BreakItem?) {
        SponsoredMomentsLogger.d("tttime3", "LiveInStreamBreakManager onContentChanged entry")
        // currentMediaItem starts null, so a first call whose from is null is ignored too.
        if (currentMediaItem == from) return
        holder.manager = holder.createManager()
        currentMediaItem = from
    }
}
