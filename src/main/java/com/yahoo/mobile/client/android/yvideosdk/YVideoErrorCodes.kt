package com.yahoo.mobile.client.android.yvideosdk

import androidx.annotation.StringRes
import com.dratemex.mobile.client.android.unifiedplayer.error.PlaybackErrors

/**
 * The SAPI status codes of a video and what the toolbox does with them, read from the player's
 * playback error registry: which can be retried, which restrict the video to some regions, and
 * the text shown for each.
 */
open class YVideoErrorCodes {
    open fun isRetryable(statusCode: String?): Boolean = PlaybackErrors.findEntry(statusCode).retryable

    /** The user-facing text of the status code, as a string resource. */
    @StringRes
    open fun getDisplayString(statusCode: String?): Int = PlaybackErrors.findEntry(statusCode).bodyRes

    open fun isGeoRestricted(statusCode: String?): Boolean {
        val key = PlaybackErrors.findEntry(statusCode).messageKey
        return key.startsWith("playback.error.geo_") || key == "playback.error.region_restricted"
    }
}
