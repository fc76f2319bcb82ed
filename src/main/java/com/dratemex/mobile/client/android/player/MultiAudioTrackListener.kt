/*
 * Registers itself with the player's multi-audio listeners. On each callback it rebuilds the
 * sorted set of audio track languages and finds the language of the selected track.
 * languageListeners are notified only when the set or the selection has changed and more than one
 * language exists.
 */
package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.player.listeners.MultiAudioLanguageHolder
import com.dratemex.mobile.client.android.player.listeners.MultiAudioTrackAvailableListener
import java.util.Collections
import java.util.SortedSet
import java.util.TreeSet

internal class MultiAudioTrackListener(vDMSPlayerImpl: VDMSPlayerImpl) : MultiAudioTrackAvailableListener {
    internal val vdmsPlayer: VDMSPlayerImpl = vDMSPlayerImpl
    var languages: SortedSet<String> = TreeSet()
    val languageListeners: MultiAudioLanguageHolder = MultiAudioLanguageHolder()
    var selectedLanguage: String? = null

    init {
        vDMSPlayerImpl.multiAudioTrackListeners.registerListener(this)
    }

    override fun onMultiAudioTrackAvailable() {
        var str: String? = null
        val treeSet = TreeSet<String>()
        // Throws if the player has no audio track list when this callback runs.
        val it: Iterator<MediaTrack> = vdmsPlayer.audioTracks!!.iterator()
        while (it.hasNext()) {
            val audioTrackInfo = it.next()
            val language = audioTrackInfo.language
            // If several tracks are selected, the last one wins. A selected track with a null
            // language sets the selection to null.
            if (audioTrackInfo.isSelected) {
                str = language
            }
            if (language != null) {
                treeSet.add(language)
            }
        }
        // Set equality compares elements, so the same languages reported in a different track
        // order count as unchanged.
        if (treeSet != languages || str != selectedLanguage) {
            val unmodifiableSortedSet = Collections.unmodifiableSortedSet(treeSet)
            languages = unmodifiableSortedSet
            selectedLanguage = str
            // A change down to one language or none is stored but not announced.
            if (unmodifiableSortedSet.size > 1) {
                languageListeners.onMultiAudioLanguageAvailable(languages, selectedLanguage)
            }
        }
    }
}
