/*
 * Turns cue enter and exit events into break telemetry and holder state. Only cues whose
 * attachment carries a break item are kept, mapped through the manager. Each entering break posts
 * created and started events and becomes the holder's current break. Each exiting break posts an
 * ended event, is removed from the manager's date range store and clears the current break.
 */
package com.dratemex.mobile.client.android.player

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemCreatedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemEndedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.listeners.CueListener

class LiveInStreamBreakCueListener(val manager: LiveInStreamBreakManager, val context: LiveInStreamBreakHolder) : CueListener {
    override fun onCueEnter(cues: List<Cue>, positionMs: Long) {
        // Cues without a break-item attachment are dropped, so an empty list is normal and the
        // loop then does nothing.
        val breakItems = LiveInStreamBreakManager.extractBreakItems(manager, cues)
        if (breakItems.isNotEmpty()) {
            SponsoredMomentsLogger.i("LiveInStreamBreakMgr", "xxi non id3 cues detected on CueEnter")
        }
        for (breakItem in breakItems) {

            context.player.postTelemetryEvent(LiveInStreamBreakItemCreatedEvent(breakItem.mediaItem, breakItem.hlsBreakItem))
            context.player.postTelemetryEvent(LiveInStreamBreakItemStartedEvent(
                breakItem.mediaItem, breakItem.hlsBreakItem, context.player.volume, context.player.playheadPosition))
            // When several break cues enter at once, the last one in the list ends up as the
            // holder's current break and media item.
            context.currentBreakItem = breakItem.hlsBreakItem
            context.currentMediaItem = breakItem.mediaItem
        }
    }

    override fun onCueExit(cues: List<Cue>, exitedCount: Int) {
        val breakItems = LiveInStreamBreakManager.extractBreakItems(manager, cues)
        if (breakItems.isNotEmpty()) {
            SponsoredMomentsLogger.d("LiveInStreamBreakMgr", "xxi non id3 cues detected on CueExit")
        }
        for (breakItem in breakItems) {
            context.player.postTelemetryEvent(LiveInStreamBreakItemEndedEvent(breakItem.mediaItem, breakItem.hlsBreakItem))
            manager.dateRangeStore.removePartiallyProcessed(breakItem.hlsBreakItem.partiallyParsedHlsMidrollDateRange?.id ?: "")
            context.currentBreakItem = null
        }
        // drop the ids of the exited date range cues from the analyzer
        val dateRangeAnalyzer = manager.cueAnalyzer.value
        // Runs on every exit, even when none of the exited cues carried a break item.
        dateRangeAnalyzer.onCueExit(cues)
    }
}
