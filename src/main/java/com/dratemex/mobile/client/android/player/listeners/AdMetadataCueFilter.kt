package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.cue.CueAnalyticsInformation

/**
 * Passes on only placeholder cues; analytics information is forwarded unchanged.
 */
class AdMetadataCueFilter(val cueListener: CueListener) : CueListener {
    override fun onCueAnalyticsInformation(cueAnalyticsInformation: CueAnalyticsInformation) {
        cueListener.onCueAnalyticsInformation(cueAnalyticsInformation)
    }

    /**
     * If no cue is a placeholder, the delegate is not called at all rather than called with an
     * empty list.
     */
    override fun onCueEnter(cues: List<Cue>, nativeTimeNs: Long) {
        val filteredCues = ArrayList<Cue>()
        for (currentCue in cues) {
            if (currentCue.isPlaceholder) {
                filteredCues.add(currentCue)
            }
        }

        if (filteredCues.isNotEmpty()) {
            cueListener.onCueEnter(filteredCues, nativeTimeNs)
        }
    }

    override fun onCueExit(cues: List<Cue>, instreamCueIndex: Int) {
        val filteredCues = ArrayList<Cue>()
        for (currentCue in cues) {
            if (currentCue.isPlaceholder) {
                filteredCues.add(currentCue)
            }
        }

        if (filteredCues.isNotEmpty()) {
            cueListener.onCueExit(filteredCues, instreamCueIndex)
        }
    }

    override fun onCueReceived(cues: List<Cue>) {
        val filteredCues = ArrayList<Cue>()
        for (currentCue in cues) {
            if (currentCue.isPlaceholder) {
                filteredCues.add(currentCue)
            }
        }

        if (filteredCues.isNotEmpty()) {
            cueListener.onCueReceived(filteredCues)
        }
    }

    /**
     * The time range is forwarded as given, even when some cues in it were filtered out.
     */
    override fun onCueSkipped(cues: List<Cue>, firstTimeMs: Long, lastTimeMs: Long) {
        val filteredCues = ArrayList<Cue>()
        for (currentCue in cues) {
            if (currentCue.isPlaceholder) {
                filteredCues.add(currentCue)
            }
        }

        if (filteredCues.isNotEmpty()) {
            cueListener.onCueSkipped(filteredCues, firstTimeMs, lastTimeMs)
        }
    }

    /**
     * Same filtering as the two-argument overload, keeping the instream cue index.
     */
    override fun onCueEnter(cues: List<Cue>, nativeTimeNs: Long, instreamCueIndex: Int) {
        val filteredCues = ArrayList<Cue>()
        for (currentCue in cues) {
            if (currentCue.isPlaceholder) {
                filteredCues.add(currentCue)
            }
        }

        if (filteredCues.isNotEmpty()) {
            cueListener.onCueEnter(filteredCues, nativeTimeNs, instreamCueIndex)
        }
    }
}
