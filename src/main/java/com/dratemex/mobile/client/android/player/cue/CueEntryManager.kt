/*
 * Turns a list of cues into a set of timed CueEntry ranges and finds an entry by cue id. The set
 * is public and mutable, so other classes add and remove entries directly. Equality, hashing and
 * toString all come from that set.
 */
package com.dratemex.mobile.client.android.player.cue

import android.util.Log

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue

import java.util.Objects

class CueEntryManager(cues: List<Cue>) {
    /**
     * Equal entries collapse into one, so duplicate cues in the input give a single entry.
     */
    val entries: HashSet<CueEntry> = HashSet()

    init {
        // this class is not designed for high scale.
        if (cues.size > 20) {
            Log.w(TAG, "This class is not designed to handle: " + cues.size + " cues")
        }
        cues.forEach { cue: Cue -> entries.add(toEntry(cue)) }
    }

    fun findById(id: String): CueEntry? {
       // Linear scan that returns the first entry whose cue id matches, or null.
       return entries.find { it.cue.id == id }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as CueEntryManager
        return entries == that.entries
    }

    override fun hashCode(): Int {
        return Objects.hash(entries)
    }

    override fun toString(): String {
        return "SimpleCueEntryManager { entries= $entries }"
    }

    companion object {
        fun toEntry(cue: Cue): CueEntry {
            // An unknown-duration cue gets a window centred on startTime, half a timescale on each
            // side: startTime 100000 and timescale 20000 give 90000 to 110000.
            return if (cue.hasUnknownDuration) {
                val _10s = cue.timescale / 2
                val start = cue.startTime - _10s
                val end = cue.startTime + _10s
                CueEntry(cue, start, end)
            } else {
                val start = cue.startTime
                val end = cue.startTime + cue.duration
                CueEntry(cue, start, end)
            }
        }
        private const val TAG = "SimpleCueEntryManager"
    }
}
