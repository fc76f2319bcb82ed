/*
 * Applies a quality chosen in the spinner. Position indexes the same sorted track list that filled
 * the adapter, so entry n maps to tracks[n].
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import android.widget.AdapterView
import com.dratemex.mobile.client.android.player.MediaTrack
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

class VideoQualityItemSelectedListener(val tracks: List<MediaTrack>, val view: VideoQualityControlView) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val track = tracks[position]
        // this.view is needed because the parameter named view shadows the property.
        this.view.player?.let { player ->
            if (!(player as VDMSPlayerImpl).wasPlaying) {
                player.selectTrack(track)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
