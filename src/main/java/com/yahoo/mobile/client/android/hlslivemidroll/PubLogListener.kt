/*
 * Logs each milestone of one break item at debug level under a single tag, together with the break
 * item's tracking list for that milestone: impressions on start, then first quartiles, midpoints,
 * third quartiles and completes. BreakProgressTracker calls these methods in that order as
 * playback crosses each threshold.
 */
package com.yahoo.mobile.client.android.hlslivemidroll

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem

class PubLogListener(val breakItem: HlsLiveInStreamBreakItem): MultiRoleHelper {
    override fun onStart() {
        SponsoredMomentsLogger.logDebug("HlsLiveMidPubToLog", "onStart: ${breakItem.impressions}")
    }

    override fun onFirstQuartile() {
        SponsoredMomentsLogger.logDebug("HlsLiveMidPubToLog", "onFirstQuartile ${breakItem.firstQuartiles}")
    }

    override fun onMidpoint() {
        SponsoredMomentsLogger.logDebug("HlsLiveMidPubToLog", "onMidpoint ${breakItem.midpoints}")
    }

    override fun onThirdQuartile() {
        SponsoredMomentsLogger.logDebug("HlsLiveMidPubToLog", "onThirdQuartile ${breakItem.thirdQuartiles}")
    }

    override fun onComplete() {
        SponsoredMomentsLogger.logDebug("HlsLiveMidPubToLog", "onComplete ${breakItem.completes}")
    }
}
