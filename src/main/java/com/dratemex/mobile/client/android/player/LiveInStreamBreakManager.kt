/*
 * Turns parsed HLS midroll date ranges into timed midroll cues on the player, and maps fired cues
 * back to their break items. Construction registers the timeline listener on the player and the
 * cue listener on both the regular and ID3 cue managers. The timeline listener sets the manifest
 * time converter and calls scheduleMidrollBreaks, which converts each range to player time and
 * adds a cue. The cue listener uses extractBreakItems as those cues enter and exit, and
 * lastAdEndMs persists across calls to clip overlapping ranges.
 */
package com.dratemex.mobile.client.android.player

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.hls.HlsMidrollDateRangeParser
import com.dratemex.mobile.client.android.mediaitemprovider.data.hls.PartiallyParsedHlsMidrollDateRange
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.cue.ExtDateRangeAnalyzer
import com.dratemex.mobile.client.android.player.cue.IMediaItemAndLiveInStreamBreakItem
import com.dratemex.mobile.client.android.player.cue.MediaItemAndHlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.player.cue.MidrollCueData
import kotlin.math.max

class LiveInStreamBreakManager(
    val holder: LiveInStreamBreakHolder
) {
    /**
     * Set by the timeline listener once a program date time has been read; reading it earlier
     * throws, which is why hasManifestConverter exists.
     */
    lateinit var manifestToVdmsPlayerMsConverter: ManifestTimeConverter

    // true once the manifest time converter has been set up
    val hasManifestConverter: Boolean
        get() = this::manifestToVdmsPlayerMsConverter.isInitialized
    var lastAdEndMs: Long = -1
    var timelineStartMs: Long = -1
    var playbackBegunPositionMs: Long = -1
    var parsedBreakItems: List<PartiallyParsedHlsMidrollDateRange> = emptyList()

    val dateRangeStore = HlsMidrollDateRangeParser()
    /**
     * Lazy because it captures the converter: the first access must come after
     * manifestToVdmsPlayerMsConverter is set, which the timeline listener checks through
     * hasManifestConverter.
     */
    val cueAnalyzer = lazy {
        ExtDateRangeAnalyzer(PartiallyParsedHlsMidrollDateRange.validClassNames, holder.player.cueManager, manifestToVdmsPlayerMsConverter)
    }
    val cueListener = LiveInStreamBreakCueListener(this, holder)

    val timelineListener = LiveInStreamBreakTimelineListener(this, holder)

    init {
        val player = holder.player
        player.addPlayerListener(timelineListener)
        player.cueManager.registerCueListener(cueListener)
        player.id3CueManager.registerCueListener(cueListener)
    }



    companion object {
        /**
         * Merges OMSDK cues first, then converts each range's manifest start to player ms and adds
         * an ad break item wrapped in a midroll cue.
         */
        fun scheduleMidrollBreaks(manager: LiveInStreamBreakManager, dateRanges: List<PartiallyParsedHlsMidrollDateRange>) {
            val context = manager.holder
            SponsoredMomentsLogger.d("LiveInStreamBreakMgr", "Before Merge size of partially parsed data ${dateRanges.size}")
            val mergedDateRanges = PartiallyParsedHlsMidrollDateRange.mergeOmsdkCues(dateRanges)
            SponsoredMomentsLogger.d("LiveInStreamBreakMgr", "After Merge size of partially parsed data ${mergedDateRanges.size}")
            val player = context.player
            mergedDateRanges.forEach {
                val ph = player.playheadPosition // yes we need it each iteration
                val adStart = manager.manifestToVdmsPlayerMsConverter.translateManifestTime(it.startDateAsLong)
                val adEnd = adStart + it.durationMs
                // A break whose end is already behind the playhead is skipped and does not move
                // lastAdEndMs.
                if (ph > adEnd) {
                    SponsoredMomentsLogger.i("tttime2", "skipping ad because we're past its end.")
                    return@forEach
                }

                // Example: a prior break ended at 10000 and this range maps to 9000 with 3000 ms
                // duration, so adEnd is 12000, adStartMs 10000, skip 1000, and the cue runs 2000
                // ms from 10000 while the break item keeps 3000.
                val adStartMs = max(adStart, manager.lastAdEndMs)
                val skipDurationMs = adStartMs - adStart
                // A range ending at or before the previous break's end is fully covered and
                // dropped.
                if (adEnd <= manager.lastAdEndMs) {
                    return@forEach
                }

                if (skipDurationMs != 0L) {
                    SponsoredMomentsLogger.i("LiveInStreamBreakMgr", "adjusted ad start time as it overlapped prior ad end time")
                }

                // Without a current media item and source no cue is added, and lastAdEndMs stays
                // unchanged.
                val mediaItem = player.currentMediaItem ?: return@forEach
                val source = mediaItem.source ?: return@forEach

                val durationMinusSkipDurationMs = it.durationMs - skipDurationMs

                val breakItem =  HlsLiveInStreamBreakItem(
                    _durationMs = it.durationMs,
                    _type = "ad",
                    _source = source,
                    _id = it.id,
                    jsonOmsdk = it.omsdkPayLoad,
                    partiallyParsedHlsMidrollDateRange = it,
                    className = it.className
                )
                if (!it.omsdkPayLoad.isNullOrEmpty()) {
                    breakItem.startParsingMessageDataInBackground()
                }
                val wrapper = MediaItemAndHlsLiveInStreamBreakItem(mediaItem, breakItem)
                val cue = MidrollCueData(
                    adStartMs,
                    -1,
                    durationMinusSkipDurationMs,
                    -1,
                    null,
                    null,
                    it.id,
                    wrapper
                )

                player.cueManager.addMidrollCue(cue)

                // Recorded only after the cue is added, so later ranges in this and later calls
                // are checked against it.
                manager.lastAdEndMs = adEnd
            }
        }

        fun extractBreakItems(this_: LiveInStreamBreakManager, cues: List<Cue>): ArrayList<MediaItemAndHlsLiveInStreamBreakItem> {
            val list = ArrayList<MediaItemAndHlsLiveInStreamBreakItem>()

            for (it in cues) {
                val breakItemAndContext = this_.extractBreakItem(it)
                if (breakItemAndContext != null) {
                    list.add(breakItemAndContext)
                }
            }
            return list
        }
    }

    /**
     * Returns null when the attachment is not an IMediaItemAndLiveInStreamBreakItem; otherwise it
     * returns whatever that item yields, which may itself be null.
     */
    fun extractBreakItem(cue: Cue): MediaItemAndHlsLiveInStreamBreakItem? {
        val item = cue.attachment as? IMediaItemAndLiveInStreamBreakItem ?: return null
        return item.getHlsLiveInStreamBreakItem()
    }

}
