/*
 * Each override calls the same method on every registered listener, in registration order, with
 * the arguments unchanged. The class is open, and a subclass that overrides a callback without
 * calling super stops that event from reaching listeners.
 */
package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.cue.CueAnalyticsInformation

/** Passes each cue event on to the cue listeners registered with a cue manager. */
open class CueListenerBroadcaster : ListenerBroadcaster<CueListener>(), CueListener {
    override fun onCueReceived(cues: List<Cue>) = listeners.forEach { it.onCueReceived(cues) }

    /**
     * Each onCueEnter overload forwards only to the matching overload on listeners, so the two
     * forms never cross over.
     */
    override fun onCueEnter(cues: List<@JvmSuppressWildcards Cue>, enterTimeMs: Long) = listeners.forEach { it.onCueEnter(cues, enterTimeMs) }

    override fun onCueEnter(cues: List<Cue>, enterTimeMs: Long, cueIndex: Int) =
        listeners.forEach { it.onCueEnter(cues, enterTimeMs, cueIndex) }

    override fun onCueExit(cues: List<Cue>, cueIndex: Int) = listeners.forEach { it.onCueExit(cues, cueIndex) }

    override fun onCueSkipped(cues: List<Cue>, firstTimeMs: Long, lastTimeMs: Long) =
        listeners.forEach { it.onCueSkipped(cues, firstTimeMs, lastTimeMs) }

    override fun onCueRemoved(cues: List<Cue>) = listeners.forEach { it.onCueRemoved(cues) }

    /**
     * Null information is forwarded as is.
     */
    override fun onCueAnalyticsInformation(cueAnalyticsInformation: CueAnalyticsInformation?) =
        listeners.forEach { it.onCueAnalyticsInformation(cueAnalyticsInformation) }
}
