/*
 * Hides the quality control view when video track groups are found for a live stream; super is not
 * called, so otherwise the tracks are ignored here.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.view.View
import com.dratemex.mobile.client.android.player.MediaTrack

class QualityControlTracksListener(private val qualityControlView: YVideoQualityControlView) : com.dratemex.mobile.client.android.player.ui.VideoQualityTracksListener(qualityControlView) {
    override fun onGroupVideoTracksFound(groupTracks: Map<Int, List<MediaTrack>>) {
        if (qualityControlView.isLiveStream) {
            qualityControlView.visibility = View.GONE
        }
    }
}
