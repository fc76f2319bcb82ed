package com.yahoo.mobile.client.android.yvideosdk

import com.dratemex.mobile.client.android.unifiedplayer.error.PlaybackErrors

/**
 * The SAPI status codes of a video and what the toolbox does with them, read from the player's
 * playback error registry: which can be retried and which restrict the video to some regions.
 */
open class YVideoErrorCodes {
    open fun isRetryable(statusCode: String?): Boolean = PlaybackErrors.findEntry(statusCode).retryable

    open fun isGeoRestricted(statusCode: String?): Boolean {
        val key = PlaybackErrors.findEntry(statusCode).messageKey
        return key.startsWith("playback.error.geo_") || key == "playback.error.region_restricted"
    }
}
