/*
 * Passes the break item's tracking list for each milestone, from impressions on start to completes
 * at the end, to vastProcessor.n in step with BreakProgressTracker's calls.
 */
package com.yahoo.mobile.client.android.hlslivemidroll

import com.facebook.imagepipeline.memory.r
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem

class VastEventForwarder(
        val breakItem: HlsLiveInStreamBreakItem,
        val vastProcessor: r): MultiRoleHelper {

    override fun onStart() {
        vastProcessor.n(breakItem.impressions)
    }

    override fun onFirstQuartile() {
        vastProcessor.n(breakItem.firstQuartiles)
    }

    override fun onMidpoint() {
        vastProcessor.n(breakItem.midpoints)
    }

    override fun onThirdQuartile() {
        vastProcessor.n(breakItem.thirdQuartiles)
    }

    override fun onComplete() {
        vastProcessor.n(breakItem.completes)
    }

}
