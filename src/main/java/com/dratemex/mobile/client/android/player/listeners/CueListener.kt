/*
 * Every callback has an empty default body, so a listener overrides only what it handles. The two
 * onCueEnter overloads are separate calls: a listener receives only the form that its caller uses.
 */
package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.cue.CueAnalyticsInformation

/** Told of the content's cues: received, entered and left by the playhead, skipped, removed. */
interface CueListener {
    fun onCueReceived(cues: List<Cue>) {}
    fun onCueEnter(cues: List<@JvmSuppressWildcards Cue>, enterTimeMs: Long) {}
    fun onCueEnter(cues: List<Cue>, enterTimeMs: Long, cueIndex: Int) {}
    fun onCueExit(cues: List<Cue>, cueIndex: Int) {}
    fun onCueSkipped(cues: List<Cue>, firstTimeMs: Long, lastTimeMs: Long) {}
    fun onCueRemoved(cues: List<Cue>) {}
    fun onCueAnalyticsInformation(cueAnalyticsInformation: CueAnalyticsInformation?) {}
}
