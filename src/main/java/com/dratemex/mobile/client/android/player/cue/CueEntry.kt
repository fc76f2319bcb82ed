/*
 * Orders cue entries by start time and then by end time, so with equal starts the earlier-ending
 * entry sorts first.
 */
package com.dratemex.mobile.client.android.player.cue

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue

data class CueEntry(val cue: Cue, val start: Long, val end: Long) : Comparable<CueEntry> {
    override fun compareTo(other: CueEntry): Int {
        val startComparison = this.start.compareTo(other.start)
        if (startComparison != 0) return startComparison
        return this.end.compareTo(other.end)
    }
}
