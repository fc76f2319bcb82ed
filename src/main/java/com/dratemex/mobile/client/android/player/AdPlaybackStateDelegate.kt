/*
 * Passes every ad playback state to the wrapped listener unchanged, after recording the largest ad
 * group count seen so far.
 */
package com.dratemex.mobile.client.android.player

import androidx.media3.common.AdPlaybackState
import androidx.media3.exoplayer.source.ads.AdsLoader

internal class AdPlaybackStateDelegate(
    val delegate: AdsLoader.EventListener,
) : AdsLoader.EventListener {
    @Volatile
    var highestAdGroupIndex = 0

    override fun onAdPlaybackState(adPlaybackState: AdPlaybackState) {
        // Only ever raises the stored value and never lowers it.
        if (adPlaybackState.adGroupCount > highestAdGroupIndex) {
            highestAdGroupIndex = adPlaybackState.adGroupCount
        }

        delegate.onAdPlaybackState(adPlaybackState)
    }
}
