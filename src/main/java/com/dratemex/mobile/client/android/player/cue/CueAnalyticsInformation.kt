package com.dratemex.mobile.client.android.player.cue

/**
 * Analytics metadata of a cue event. A cue event can be associated with one or more active cue intervals.
 * Each integer property is -1 when it has not been set.
 *
 * @property cueEnterCounter counter of cue entries associated with the event.
 * @property playerTimeWhenCueEnters player time value when the cue enters.
 * @property playerTimeWhenCueExists player time value when the cue ends.
 * @property cueEntryIndex index of the cue on entry.
 * @property cueExitIndex index of the cue on exit.
 * @property cues active cue intervals at the time the cue event fired.
 * */
data class CueAnalyticsInformation(
    val cueEnterCounter: Int = -1,
    val playerTimeWhenCueEnters: Int = -1,
    val playerTimeWhenCueExists: Int = -1,
    val cueEntryIndex: Int = -1,
    val cueExitIndex: Int = -1,
    val cues: List<CueEntry> = mutableListOf()
)
