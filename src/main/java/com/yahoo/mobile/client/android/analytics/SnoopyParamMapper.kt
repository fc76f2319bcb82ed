/*
 * Turns the parameters gathered for a video player, plus state read from its VideoSession, into
 * one new d object keyed by the logger's Params. buildPlayerParams walks the EnumMap held by the
 * builder, copying each key listed in paramMapping under its logger key and deriving extra values
 * from the autoplay and video-type entries. After the loop it always adds visibility, ad-start and
 * watched-time values from the session, whatever the map held. The object keeps no state between
 * calls.
 */
package com.yahoo.mobile.client.android.analytics

import com.doublesymmetry.kotlinaudio.players.d
import com.facebook.imagepipeline.cache.h
import com.dratemex.mobile.client.android.analytics.VideoSession
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import java.util.EnumMap

/**
 * A mapping of SnoopyManager.Params to YahooVideoLogger.Params.
 */
internal object SnoopyParamMapper {
    /**
     * Mapping of params that we expect from SnoopyManager to our analytics params
     *
     * A param not mapped here is not forwarded under a YahooVideoLogger param
     */
    val paramMapping = mapOf(
        // Meta Params
        SnoopyManager.Params.PROVIDER_ID to YahooVideoLogger.Params.VIDEO_PROVIDER,
        SnoopyManager.Params.VIDEO_TITLE to YahooVideoLogger.Params.VIDEO_TITLE,
        SnoopyManager.Params.STRM_URL to YahooVideoLogger.Params.VIDEO_URL,
        SnoopyManager.Params.PLAYER_VERSION to YahooVideoLogger.Params.Y_PLAYER_VERSION,
        SnoopyManager.Params.VIDEO_ID to YahooVideoLogger.Params.Y_VIDEO_ID,
        SnoopyManager.Params.VIDEO_SESSION to YahooVideoLogger.Params.Y_VIDEO_SESSION,
        SnoopyManager.Params.R_ID to YahooVideoLogger.Params.Y_RID,
        SnoopyManager.Params.PLAYLIST_POSITION to YahooVideoLogger.Params.Y_VIDEO_POSITION,
        // Duration Params
        SnoopyManager.Params.VIDEO_LENGTH to YahooVideoLogger.Params.VIDEO_DURATION,
        SnoopyManager.Params.CURRENT_VIDEO_POSITION to YahooVideoLogger.Params.VIDEO_CURRENT_TIME,
        // Experience Params
        SnoopyManager.Params.EXPERIENCE_NAME to YahooVideoLogger.Params.Y_DYNAMIC_EXPERIENCE,
        SnoopyManager.Params.LMS_ID to YahooVideoLogger.Params.Y_VIDEO_LICENSE_ID,
        SnoopyManager.Params.LICENSE_ID to YahooVideoLogger.Params.Y_VIDEO_LICENSOR_ID,
        SnoopyManager.Params.LICENSE_ACCOUNT_NAME to YahooVideoLogger.Params.Y_VIDEO_LICENSOR,
        SnoopyManager.Params.VIDEO_GENRE to YahooVideoLogger.Params.Y_CONTENT_CATEGORY,
        SnoopyManager.Params.SHOW_NAME to YahooVideoLogger.Params.Y_SHOW_NAME,
        SnoopyManager.Params.PUBLISH_DATE to YahooVideoLogger.Params.Y_VIDEO_PUBLISH_DATE,
        SnoopyManager.Params.EXPERIENCE_MODE to YahooVideoLogger.Params.Y_EXPERIENCE_MODE,
        SnoopyManager.Params.EXPERIENCE_TYPE to YahooVideoLogger.Params.Y_EXPERIENCE_TYPE,
        SnoopyManager.Params.PLAYER_TYPE to YahooVideoLogger.Params.Y_PLATFORM,
        // Misc Params
        SnoopyManager.Params.AUTOPLAY to YahooVideoLogger.Params.Y_AUTOPLAY,
        SnoopyManager.Params.DEVICE_TYPE to YahooVideoLogger.Params.Y_DEVICE_TYPE
    )
    /**
     * Builds a d object using the data available from [videoSession] and [snoopyParamBuilder]
     *
     * @param snoopyParamBuilder The holder of the snoopy parameters
     * @param videoSession The session for the current player being used
     * @return The fully built d object
     */
    fun buildPlayerParams(snoopyParamBuilder: h, videoSession: VideoSession): d {
        val b = d(29, 0.toByte())
        // The cast throws ClassCastException if the holder is not an EnumMap; iteration runs in
        // enum declaration order, which is why the video-type branch looks up position and length
        // directly instead of relying on having seen them.
        val params = snoopyParamBuilder.a_6 as EnumMap<SnoopyManager.Params, Any?>

        for ((paramKey, paramValue) in params) {
            // Keys absent from paramMapping are skipped here, but a mapped key is passed on even
            // when its value is null.
            paramMapping[paramKey]?.let { b.B0(it, paramValue) }

            // Convert autoplay to intentional playback param
            if (paramKey == SnoopyManager.Params.AUTOPLAY) {
                // A null or non-Boolean autoplay value counts as false, so intentional playback
                // becomes true.
                val autoplay = paramValue as? Boolean ?: false
                b.B0(YahooVideoLogger.Params.Y_INTENTIONAL_PLAYBACK, !autoplay)
            }

            if (paramKey == SnoopyManager.Params.VIDEO_TYPE) {
                // Only an exact "live" string counts as live; any other value, null included, is
                // handled as vod.
                val isLive = paramValue == "live"
                val percentage = if (isLive) 0 else {
                    val currentPosition = params[SnoopyManager.Params.CURRENT_VIDEO_POSITION] as? Number
                    val totalDuration = params[SnoopyManager.Params.VIDEO_LENGTH] as? Number
                    // Guards against a missing, zero or negative length; the result truncates, so
                    // position 59 of length 120 gives 5900 / 120 = 49.
                    if (currentPosition != null && totalDuration != null && totalDuration.toLong() > 0) {
                        (currentPosition.toLong() * 100 / totalDuration.toLong()).toInt()
                    } else 0
                }
                b.B0(YahooVideoLogger.Params.VIDEO_PERCENT, percentage)
                b.B0(YahooVideoLogger.Params.Y_VIDEO_FORM, if (isLive) "live" else "vod")
                val lengthGroup = if (isLive) "live" else {
                    // A missing length counts as 0; 600 gives "vod long" and 599 gives "vod
                    // short".
                    val videoLength = (params[SnoopyManager.Params.VIDEO_LENGTH] as? Number)?.toLong() ?: 0L
                    if (videoLength >= 600L) "vod long" else "vod short"
                }
                b.B0(YahooVideoLogger.Params.Y_VIDEO_LENGTH_GROUP, lengthGroup)
            }
        }

        // The ratio is scaled and truncated before the test, so 0.5 gives 50 and counts as
        // visible, while 0.499 gives 49 and does not.
        b.B0(YahooVideoLogger.Params.VISIBLE, (videoSession.visibleRatio * 100).toInt() >= 50)
        b.B0(YahooVideoLogger.Params.Y_STARTS_WITH_AD, videoSession.startsWithAd)
        // Negative watched times are reported as 0 rather than passed through.
        b.B0(YahooVideoLogger.Params.Y_WATCHED_TIME, if (videoSession.watchedTime < 0) 0 else videoSession.watchedTime)
        b.B0(YahooVideoLogger.Params.Y_VIDEO_WATCHED_TIME_WITH_AUDIO, if (videoSession.watchedTimeWithAudio < 0) 0 else videoSession.watchedTimeWithAudio)

        return b
    }
}
