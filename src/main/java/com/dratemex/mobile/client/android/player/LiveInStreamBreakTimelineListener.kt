/*
 * Feeds the break manager from player callbacks. A timeline change with an HLS manifest sets up a
 * time converter from the program date time. Once playback has begun, it parses date ranges from
 * the playlist tags and schedules them. The first onPlaybackBegun records the start position and
 * schedules whatever ranges the manager holds. Exceptions in either path are logged rather than
 * rethrown.
 */
package com.dratemex.mobile.client.android.player

import androidx.media3.common.Timeline
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.hls.HlsManifest
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.util.DateParser
import com.dratemex.mobile.client.android.player.listeners.PlayerListener
import java.text.ParseException
import java.util.TimeZone

class LiveInStreamBreakTimelineListener(val manager: LiveInStreamBreakManager, val context: LiveInStreamBreakHolder) : PlayerListener {
    companion object {
        const val PROGRAM_DATE_TIME = "#EXT-X-PROGRAM-DATE-TIME:"
    }

    override fun onPlaybackBegun() {
        try {
            beginTrackingPlayback()
        } catch (e: Exception) {
            context.logger.e("LiveInStreamBreakMgr", "onPlaybackBegun exception", e)
        }
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        val player = context.player
        // Only HLS manifests are handled; any other or absent manifest leaves the manager
        // untouched.
        val manifest = if (player.isPlayerInitialized) player.player.currentManifest else null
        if (manifest is HlsManifest) {
            try {
                processHlsManifest(timeline, manifest)
            } catch (e: Exception) {
                TinyLogger.e("LiveInStreamBreakMgr", "error processing HLS manifest", e)
            }
            return
        }
    }

    private fun beginTrackingPlayback() {
        val player = context.player
        // Only take a reading of the initial position once
        if (manager.playbackBegunPositionMs != -1L) {
            return
        }

        manager.playbackBegunPositionMs = player.playheadPosition
        val currentPositionMs = player.playheadPosition
        SponsoredMomentsLogger.i("LiveInStreamBreakMgr", "onPlaybackBegun....onPlaybackBegunPlayerPositionMS = ${manager.playbackBegunPositionMs} currentPositionMs = $currentPositionMs")
        LiveInStreamBreakManager.scheduleMidrollBreaks(manager, manager.parsedBreakItems)
    }

    private fun processHlsManifest(timeline: Timeline, manifest: HlsManifest) {
        val hlsPlayList = manifest.mediaPlaylist

        val tags = hlsPlayList.tags
        val player = context.player
        // The converter is built once per manager; timelineStartMs stays -1 until a program date
        // time is found.
        if (manager.timelineStartMs == -1L) {
            // set up a converter.
            val dynamicMediaSourceInfo = if (player.isPlayerInitialized) {
                // Start time of the current window, in ms; falls back to 0 if the
                // player is not initialized.
                val exoPlayer = player.player
                Util.usToMs(exoPlayer.currentTimeline.getWindow(exoPlayer.currentMediaItemIndex, Timeline.Window(), 0).positionInFirstPeriodUs)
            } else 0L
            // Stored before the date check; reset below if the program date is missing so this
            // block runs again on later timelines.
            manager.timelineStartMs = dynamicMediaSourceInfo
            // Takes the first program date time tag in the media playlist.
            val programDateTimeTag = tags.find { it.startsWith(PROGRAM_DATE_TIME) }
            val programDateTime = if (programDateTimeTag != null) {
                // 25 is the length of PROGRAM_DATE_TIME, so what remains is the date string
                // itself.
                val dateTime = programDateTimeTag.substring(25)
                val date = try {
                    DateParser.parseDate(dateTime, TimeZone.getTimeZone("GMT"))
                } catch (e: ParseException) {
                    null
                }
                // A ParseException and a null result both leave the date treated as missing.
                if (date == null) {
                    SponsoredMomentsLogger.w("HLSManifestParser", "Failed to parse date: $dateTime")
                }
                date
            } else {
                null
            }
            if (programDateTime == null) {
                SponsoredMomentsLogger.d("LiveInStreamBreakMgr", "#EXT-X-PROGRAM-DATE-TIME not found in manifest. Aborting HLS manifest processing")
                manager.timelineStartMs = -1L
                return
            }
            // The second argument is the program date in epoch ms plus the window offset; for
            // example, a window start of 2000 and a date of T give the arguments 2000 and T +
            // 2000.
            manager.manifestToVdmsPlayerMsConverter = ManifestTimeConverter(manager.timelineStartMs, programDateTime.time + manager.timelineStartMs)
        }

        // if we haven't seen playback begin then there can be no ad schedule yet; wait for the
        // onPlaybackBegun callback.
        if (manager.playbackBegunPositionMs == -1L) {
            SponsoredMomentsLogger.i("LiveInStreamBreakMgr", "onTimelineChanged have not see onPlaybackBegun!!!!")
            return
        }

        // Guards cueAnalyzer, whose lazy creation reads the converter.
        if (!manager.hasManifestConverter) {
            return
        }

        // The analyzer sees the full tag list on every timeline change, before the ranges are
        // parsed.
        manager.cueAnalyzer.value.analyze(tags)
        SponsoredMomentsLogger.i("tttime", "hls processing tags: " + tags)
        // Parsed ranges are scheduled right away and then cleared. A range already scheduled ends
        // at or before lastAdEndMs, so it is dropped when it appears again in a later playlist.
        manager.parsedBreakItems = manager.dateRangeStore.parseDateRanges(tags)
        SponsoredMomentsLogger.i("LiveInStreamBreakMgr", "manifestParser... player currentPositionMs = ${player.playheadPosition}")
        val currentTime = player.playheadPosition
        LiveInStreamBreakManager.scheduleMidrollBreaks(manager, manager.parsedBreakItems)
        manager.parsedBreakItems = emptyList()
    }
}
