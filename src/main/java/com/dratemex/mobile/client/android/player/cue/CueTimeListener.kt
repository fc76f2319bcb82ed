/*
 * On each play-time tick, works out which cue entries contain the playhead and compares that set
 * with the manager's active entries. Entries that dropped out are reported as exited and removed
 * from the entry manager. Entries that newly appear are reported as entered, and the result
 * becomes the new active set. Because exited entries are removed, they cannot be entered again
 * from this set.
 */
package com.dratemex.mobile.client.android.player.cue

import android.util.Log

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.listeners.PlayTimeListener

internal class CueTimeListener(private val manager: CueManager): PlayTimeListener {

    override fun onPlayTimeChanged(playTime: Long, isLive: Long) {
        // The bounds are inclusive: an entry spanning 90000 to 110000 matches at playTime 110000
        // but not at 110001.
        val intersectingCueEntries = manager.entryManager.entries
            .filter { it.start <= playTime && it.end >= playTime }
            .toHashSet()

        val player = manager.player
        val currentPlayerCueListener: com.dratemex.mobile.client.android.player.listeners.CueListener? =
            manager.b_4 as com.dratemex.mobile.client.android.player.listeners.CueListener?

        if (manager.activeEntries != intersectingCueEntries) {
            var exited: ArrayList<Cue>? = null
            var unknownDeathTime: ArrayList<Cue>? = null
            for (entry in manager.activeEntries) {
                if (!intersectingCueEntries.contains(entry)) {
                    val cue = entry.cue
                    // Known-duration cues are announced when they exit; unknown-duration cues are
                    // only removed, without a notification.
                    if (!cue.hasUnknownDuration) {
                        if (exited == null) {
                            exited = arrayListOf()
                        }
                        exited.add(cue)
                    } else {
                        if (unknownDeathTime == null) {
                            unknownDeathTime = arrayListOf()
                        }
                        unknownDeathTime.add(cue)
                    }
                }
            }
            if (exited != null) {
                Log.d(TAG, "onCueExit:$exited")
                manager.exitedCues = exited
                // The exit index is the cueIndex of the first exited cue in set iteration order.
                exited.firstOrNull()?.let {
                    currentPlayerCueListener?.onCueExit(exited, it.cueIndex)
                    // The analytics cues list still holds the previous active set, because
                    // activeEntries is replaced only at the end of the tick.
                    currentPlayerCueListener?.onCueAnalyticsInformation(
                        if (manager.currentItem != null) CueAnalyticsInformation(
                            playerTimeWhenCueExists = player.playheadPosition.toInt(),
                            cueExitIndex = it.cueIndex,
                            cues = manager.activeEntries.toList()
                        ) else null
                    )
                }
                val mgr = manager.entryManager

                // Removal rebuilds each entry with toEntry, so it matches stored entries that were
                // built the same way.
                exited.forEach {cue ->
                    val entry = CueEntryManager.toEntry(cue)
                    mgr.entries.remove(entry)
                }
            }

            if (unknownDeathTime != null) {
                Log.d(TAG, "exited zero duration cue so removing $unknownDeathTime")
                val mgr = manager.entryManager
                unknownDeathTime.forEach {cue ->
                    val entry = CueEntryManager.toEntry(cue)
                    mgr.entries.remove(entry)
                }
            }

            if (intersectingCueEntries.isNotEmpty()) {
                var entered: ArrayList<com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue>? = null
                for (entry in intersectingCueEntries) {
                    // An entry counts as entered when it intersects now but was not active before
                    // this tick.
                    if (!manager.activeEntries.contains(entry)) {
                        if (entered == null) {
                            entered = arrayListOf()
                        }
                        entered.add(entry.cue)
                    }
                }
                if (entered != null) {
                    Log.d(TAG, "onCueEntered:$entered")
                    val item = entered.firstOrNull()
                    if (item != null) {
                        currentPlayerCueListener?.onCueEnter(
                            entered,
                            playTime,
                            item.cueIndex
                        )
                        // enterCount rises once per tick that has new entries, however many cues
                        // entered together.
                        manager.enterCount++
                        currentPlayerCueListener?.onCueAnalyticsInformation(
                            if (manager.currentItem != null) CueAnalyticsInformation(
                                cueEnterCounter = manager.enterCount,
                                playerTimeWhenCueEnters = player.playheadPosition.toInt(),
                                cueEntryIndex = item.cueIndex,
                                cues = manager.activeEntries.toList()
                            ) else null
                        )
                    }
                  // These are set only when something entered, and CueManager.onEvent reads them
                  // to replay the enter.
                  manager.currentCues = entered
                  manager.enterTime = playTime
                }
            }
        }
        // Assigned on every tick, including when the two sets were equal.
        manager.activeEntries = intersectingCueEntries
        Log.d(TAG, "intersectingCueEntries = $intersectingCueEntries")
    }

    companion object {
        private const val TAG: String = "CueManager"
    }
}
