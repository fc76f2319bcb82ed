/*
 * Builds the quality spinner from tracks grouped by group index. It finds the group holding the
 * selected tracks, then hides the view in three cases: selected tracks span several groups, none
 * is selected, or the group has one track or fewer. Otherwise the tracks are sorted and labelled,
 * a new selection listener is attached over the same list, and the view is shown.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.dratemex.mobile.client.android.player.MediaTrack
import com.dratemex.mobile.client.android.player.listeners.GroupVideoTracksListener
import java.util.Collections

open class VideoQualityTracksListener(val view: VideoQualityControlView) : GroupVideoTracksListener {
    /**
     * -1 means no group yet. The value is never reset, so on a later call a selected track from
     * another group hides the view.
     */
    var selectedGroupId = -1

    override fun onGroupVideoTracksFound(groupTracks: Map<Int, List<MediaTrack>>) {
        val adapter = view.qualityAdapter
        for (tracks in groupTracks.values) {
            for (track in tracks) {
                if (track.isSelected) {
                    val groupId = track.groupIndex
                    // The first selected track fixes the group. Selected tracks in groups 2 and 2
                    // keep 2, while groups 2 and 3 hide the view.
                    if (selectedGroupId == -1) {
                        selectedGroupId = groupId
                    } else if (selectedGroupId != groupId) {
                        view.setVisibility(View.GONE)
                        // Returning here stops the scan, so the view stays hidden.
                        return
                    } else {
                        continue
                    }
                }
            }
        }
        if (selectedGroupId == -1) {
            view.setVisibility(View.GONE)
            return
        }
        val tracks = groupTracks[selectedGroupId]
        // A single track leaves nothing to choose between.
        if (tracks == null || tracks.size <= 1) {
            view.setVisibility(View.GONE)
            return
        }
        // the automatic entry first, then from the highest resolution down
        Collections.sort(tracks, compareBy<MediaTrack>({ it.trackIndex != -1 }, { -it.height }))
        // For heights 480, 1080 and 720 plus the auto track, the labels become auto, 1080p, 720p,
        // 480p.
        adapter.clear()
        for (track in tracks) {
            if (track.trackIndex == -1) {
                adapter.add(view.getResources().getString(ResourceStrings.vdms_acc_auto))
            } else {
                adapter.add(track.height.toString() + "p")
            }
        }
        // The listener gets the same sorted list, so each position lines up with its label.
        view.setOnItemSelectedListener(VideoQualityItemSelectedListener(tracks, view))
        adapter.notifyDataSetChanged()
        view.setVisibility(View.VISIBLE)
    }
}
