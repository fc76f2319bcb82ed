/*
 * Player event listener with two modes chosen by the constructor. Built from a CueManager, it
 * reacts only to content changes; built from a PlayerRepository and a player, it handles lifecycle
 * and playback callbacks for that player. Every callback dispatches on the type field, and any
 * callback a mode does not handle falls through to the PlayerEventAdapter default. In cue mode, a
 * content change exits the active cues, swaps in a fresh CueEntryManager and announces the new
 * item's cues.
 */
package com.dratemex.mobile.client.android.player.cue

import android.util.Log

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.listeners.PlayerEventAdapter
import com.dratemex.mobile.client.android.player.ui.PlayerRepository

internal class CueListener: PlayerEventAdapter {
    private var localItem: MediaItem<*, *, *, *, *, *>? = null
    /**
     * Set to 0 by the CueManager constructor and to 1 by the repository constructor, and fixed
     * from then on.
     */
    private val type: Int
    private var localPlayer: VDMSPlayerImpl? = null
    private val manager: CueManager?
    private val repository: PlayerRepository?

    constructor(manager: CueManager) {
        this.manager = manager
        repository = null
        type = 0
    }

    constructor(repository: PlayerRepository?, player: VDMSPlayerImpl?) {
        manager = null
        this.repository = repository
        localPlayer = player
        type = 1
    }

    override fun onContentChanged(reason: Int, item: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
        when (type) {
            0 -> {
                // A repeated notification for the same item is dropped, so its cues are not exited
                // and received twice.
                if (item == localItem) return
                localItem = item
                val manager = manager!!
                val currentPlayerCueListener: com.dratemex.mobile.client.android.player.listeners.CueListener? =
                    manager.b_4 as com.dratemex.mobile.client.android.player.listeners.CueListener?
                Log.d(TAG, "onMediaItemChanged, type=$reason")
                // Before the entry manager is replaced, every cue that is still active is reported
                // as exited, using the first cue's cueIndex as the exit index. The analytics value
                // is null when the manager has no current item.
                if (!manager.activeEntries.isEmpty()) {
                    val cues = manager.activeEntries.map { it.cue }
                    manager.exitedCues = cues as ArrayList<Cue>?
                    Log.d(TAG, "onContentChanged: onCueExit :$cues")
                    currentPlayerCueListener?.onCueExit(
                        cues,
                        cues[0].cueIndex
                    )
                    currentPlayerCueListener?.onCueAnalyticsInformation(
                        if (manager.currentItem != null) CueAnalyticsInformation(
                            playerTimeWhenCueExists = manager.player.playheadPosition.toInt(),
                            cueExitIndex = cues[0].cueIndex,
                            cues = manager.activeEntries.toList()
                        ) else null
                    )
                }
                // Clearing the set means the time listener sees every in-range cue of the new item
                // as newly entered on its next tick.
                manager.activeEntries.clear()
                if (item == null) {
                    manager.entryManager = CueEntryManager(emptyList<Cue>())
                } else {
                    manager.entryManager = CueEntryManager(item.metaDataItems as List<Cue>)
                    Log.d(TAG, "onContentChanged, new CueEntryManager=" + manager.entryManager)
                }
                // Cues are announced only when the item differs from the manager's previous item,
                // is non-null and has metadata items. For example, switching to null just empties
                // the entry manager.
                val isTrivialMediaItemSwap =
                    manager.currentItem == item || item == null || !item.hasMetaDataItems()
                if (item != null && !isTrivialMediaItemSwap) {
                    currentPlayerCueListener?.onCueReceived(item.metaDataItems as List<Cue>)
                }
                // This must come after the comparison above, which reads the previous item.
                manager.currentItem = item
            }
            else -> super.onContentChanged(reason, item, breakItem)
        }
    }

    override fun onInitialized() {
        when (type) {
            1 -> {
                super.onInitialized()
                // Any pending restoreTask is dropped before it is posted again, so repeated
                // callbacks do not pile up copies of it.
                repository!!.handler.removeCallbacks(repository.restoreTask)
                repository.handler.post(repository.restoreTask)
            }
            else -> super.onInitialized()
        }
    }

    override fun onPrepared() {
        when (type) {
            1 -> {
                super.onPrepared()
                // Once the player is prepared, its id leaves playerIds and the restore task is
                // queued again, as in onInitialized.
                repository!!.playerIds.remove(localPlayer!!.playerId)
                repository.handler.removeCallbacks(repository.restoreTask)
                repository.handler.post(repository.restoreTask)
            }
            else -> super.onPrepared()
        }
    }

    override fun onPaused() {
        when (type) {
            1 -> {
                super.onPaused()
                // Both the paused and idle states refresh the repository's thumbnails.
                repository!!.refreshThumbnails()
            }
            else -> super.onPaused()
        }
    }

    override fun onIdle() {
        when (type) {
            1 -> {
                super.onIdle()
                repository!!.refreshThumbnails()
            }
            else -> super.onIdle()
        }
    }

    override fun onPlayComplete() {
        when (type) {
            0 -> Log.d(TAG, "ON PLAY COMPLETE")
            else -> super.onPlayComplete()
        }
    }

    // if we got play callback from one of the auxilary players, but the main player is active, ignore request to play
    override fun onPlaying() {
        when (type) {
            1 -> {
                super.onPlaying()

                repository!!.let { repo ->
                    if (repo.hasOtherPlayingPlayer(localPlayer!!)) {
                        // When a player view is visible, this player is paused instead of the
                        // others, and the method returns early.
                        if (repo.hasVisiblePlayerView()) {
                            localPlayer!!.pause()
                            repository!!.refreshThumbnails()
                            return
                        }

                        // pause every other player so only one keeps playing
                        for (other in repo.playersById.values) {
                            // Identity comparison, so only this exact instance is skipped.
                            if (other !== localPlayer) {
                                (other as VDMSPlayerImpl).pause()
                            }
                        }
                    }

                    // play() is skipped while the engine is idle.
                    if (!localPlayer!!.engineState.isIdle) {
                        localPlayer!!.play()
                    }
                    repository!!.refreshThumbnails()
                }
            }
            else -> super.onPlaying()
        }
    }

    companion object {
        private const val TAG = "CueManager"
    }
}
