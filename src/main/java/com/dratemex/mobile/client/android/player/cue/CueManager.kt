package com.dratemex.mobile.client.android.player.cue

import android.util.Log

import androidx.compose.foundation.layout.s0

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationWebViewCreatedEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

internal class CueManager(vdmsPlayer: VDMSPlayerImpl): s0(14), TelemetryListener
{
    var currentCues: ArrayList<Cue>? = null
    var enterTime: Long = 0
    val player: VDMSPlayerImpl = vdmsPlayer
    var currentItem: MediaItem<*, *, *, *, *, *>? = null
    var exitedCues: ArrayList<Cue>? = null
    var enterCount = 0
    val currentCueTime: Int
      get() {
        // This throws if currentCues is an empty list, because get(0) is called before any size
        // check.
        if (currentCues!= null && currentCues?.get(0) !=null) {
          return currentCues?.get(0)?.cueIndex!!
        }
        return -1
      }



    // entries the playhead is currently inside
    var activeEntries: HashSet<CueEntry> = HashSet()



    // tracks the known cues; starts out with an empty cue list
    var entryManager: CueEntryManager = CueEntryManager(emptyList())
          get() { return field }
          set(value) { field = value }

    init {
        // The three listeners registered here all share this manager's state; they must be added
        // before any playback events arrive.
        vdmsPlayer.addPlaybackEventListener(CueListener(this))
        vdmsPlayer.bufferAndSeekListeners.registerListener(
            CueSeekTracker(
                this
            )
        )
        vdmsPlayer.addPlayTimeListener(CueTimeListener(this))
    }

    fun addMidrollCue(cue: Cue) {
        Log.d(TAG, "onMidrollCue, cue=$cue")
        val entry = CueEntryManager.toEntry(cue)
        // The cue is added without touching activeEntries, so its enter event fires on the next
        // time tick that falls inside its window.
        entryManager.entries.add(entry)

        val currentPlayerCueListener: com.dratemex.mobile.client.android.player.listeners.CueListener? =
            b_4 as com.dratemex.mobile.client.android.player.listeners.CueListener?
        currentPlayerCueListener?.onCueReceived(listOf(cue) as List<Cue>)
    }


    fun removeCue2(id: String) {
        Log.d(TAG, "removeCue($id)")
        val mgr = entryManager

        // An unknown id throws instead of being ignored, so callers must only pass ids that are
        // present.
        val foundCue = mgr.findById(id)?.cue ?: throw NoSuchElementException("missing cue id=$id")

        val found = activeEntries.find { it.cue==foundCue }
        if (found!=null) {
            activeEntries.remove(found)
        }
        // The entry is removed by rebuilding it, which depends on CueEntry equality matching what
        // toEntry produced.
        mgr.entries.remove(CueEntryManager.toEntry(foundCue))
        val currentPlayerCueListener: com.dratemex.mobile.client.android.player.listeners.CueListener? =
            b_4 as com.dratemex.mobile.client.android.player.listeners.CueListener?
        currentPlayerCueListener?.onCueRemoved(listOf(foundCue) as List<Cue>)
    }



    // replaces the cue's entry in the entry manager and in the active entries;
    // only HLS date range cues are supported
    fun updateCueEndDate(newEndTimeMs: Long, id: String) {
        Log.d(TAG, "updateEndDateForCueId, cueID:$id newEndtimeMS:$newEndTimeMs")
        val entry = entryManager
        val map = entry.entries

        Log.d("SimpleCueEntryManager", "updating endDateFor cue id = $id. FYI foundCue=${entry.findById(id)}")

        // try to find the cue by ID in manager
        val foundEntryO = entry.findById(id) ?: throw NoSuchElementException("Missing id=$id")

        // The cast throws ClassCastException for any cue that is not an
        // HLSManifestExtXDateRangeCue.
        val origCue = foundEntryO.cue as HLSManifestExtXDateRangeCue
        val startTimeMs = origCue.startTime
        // When the new end equals the start, the cue is rebuilt with the zero-duration flag set.
        val zeroDuration = startTimeMs == newEndTimeMs
        val foundCueImproved = HLSManifestExtXDateRangeCue(origCue.id, startTimeMs,  newEndTimeMs, origCue.manifestStartEpochTimeMS, origCue.tagKeysAndValues, origCue.zeroDurationHitSizeMS, zeroDuration)
        // The entry keeps its original start and gets only the new end, so a cue already underway
        // stays active if the playhead is still inside the new range.
        val newEntry = CueEntry(foundCueImproved, foundEntryO.start, newEndTimeMs)

        map.remove(foundEntryO)
        map.add(newEntry)
        // Swapping the active entry keeps the next tick from treating this cue as exited and then
        // entered again.
        if (activeEntries.contains(foundEntryO)) {
            activeEntries.remove(foundEntryO)
            activeEntries.add(newEntry)
        }
    }

    companion object {
        private const val TAG = "CueManager"
    }


    override fun onEvent(event: TelemetryEvent) {
      if (event is VideoAnnotationWebViewCreatedEvent) {
        val currentPlayerCueListener: com.dratemex.mobile.client.android.player.listeners.CueListener? =
          b_4 as com.dratemex.mobile.client.android.player.listeners.CueListener?
        if (currentCues.isNullOrEmpty() || exitedCues.isNullOrEmpty()) {
          return
        }
        // The enter is not re-sent if the current cue is the one that most recently exited.
        if (currentCues != null && currentCueTime != exitedCues?.get(0)?.cueIndex?:-1) {
          currentPlayerCueListener?.onCueEnter(
            currentCues!!,
            enterTime,
            currentCueTime
          )
            enterCount++
          currentPlayerCueListener?.onCueAnalyticsInformation(
            if (currentItem != null) CueAnalyticsInformation(cueEnterCounter = enterCount, playerTimeWhenCueEnters = player.playheadPosition.toInt(), cueEntryIndex = currentCueTime, cues = activeEntries.toList()) else null)
        }
      }
    }
}
