/*
 * Resolves a playback error code string to display and retry metadata through findEntry, which
 * consults three immutable maps in a fixed order and falls back to one generic entry. The maps are
 * built once, when the object is first used. They hold SAPI codes with their own or shared grouped
 * entries, SAPI codes that map to non-user-facing internal entries, and player, DRM, init and
 * internal codes built with a bit-flag helper. Null, blank and ignored codes never reach the maps.
 * Because grouped HTTP codes share one entry, the returned entry's code can differ from the code
 * passed in.
 */
package com.dratemex.mobile.client.android.unifiedplayer.error

import androidx.annotation.StringRes
import com.dratemex.mobile.client.android.unifiedplayer.PlayerStrings

/**
 * Central error metadata registry mapping playback error codes to their [PlaybackErrorEntry].
 */
internal object PlaybackErrors {

    /**
     * SAPI-sourced entries. The grouped entries (`_load_failed`, `_server_family`) are declared
     * once up-front and shared by every HTTP code they cover.
     */
    private val entriesByCode: Map<String, PlaybackErrorEntry> = buildMap {
        // Declared before the puts so that every 4xx code in the loop below receives this one
        // instance. It is neither retryable nor given a CTA, and its code field stays
        // "_load_failed", so findEntry("404").code is "_load_failed", not "404".
        val loadFailed = createSapiEntry(
            code = "_load_failed",
            messageSuffix = "load_failed",
            bodyRes = PlayerStrings.yvsdk_playback_error_load_failed_body,
            ctaRes = null,
            retryable = false
        )
        // Shared the same way by the 5xx loop. Unlike the load-failed group, it is retryable and
        // carries the server-error CTA, and its code field reads "_server_family" for every HTTP
        // code mapped to it.
        val serverFailed = createSapiEntry(
            code = "_server_family",
            messageSuffix = "server_error",
            bodyRes = PlayerStrings.yvsdk_playback_error_server_error_body,
            ctaRes = PlayerStrings.yvsdk_playback_error_server_error_cta,
            retryable = true
        )

        // Positional arguments follow createSapiEntry's order: code, messageSuffix, bodyRes,
        // ctaRes, retryable. Nothing checks that the code argument equals the map key, so the two
        // must be kept in step by hand.
        put("200", createSapiEntry("200", "unavailable_generic", PlayerStrings.yvsdk_playback_error_unavailable_generic_body, null, false))
        // Within 200-305, only 201, 208, 212, 214 and 220 are retryable; the others are final.
        put("201", createSapiEntry("201", "temp_restricted", PlayerStrings.yvsdk_playback_error_temp_restricted_body, null, true))
        put("202", createSapiEntry("202", "geo_restricted", PlayerStrings.yvsdk_playback_error_geo_restricted_body, null, false))
        put("203", createSapiEntry("203", "device_restricted", PlayerStrings.yvsdk_playback_error_device_restricted_body, null, false))
        put("204", createSapiEntry("204", "embed_disallowed", PlayerStrings.yvsdk_playback_error_embed_disallowed_body, null, false))
        put("205", createSapiEntry("205", "site_restricted", PlayerStrings.yvsdk_playback_error_site_restricted_body, null, false))
        put("207", createSapiEntry("207", "protected_content", PlayerStrings.yvsdk_playback_error_protected_content_body, null, false))
        put("208", createSapiEntry("208", "geo_local_blackout", PlayerStrings.yvsdk_playback_error_geo_local_blackout_body, null, true))
        put("209", createSapiEntry("209", "region_restricted", PlayerStrings.yvsdk_playback_error_region_restricted_body, null, false))
        put("210", createSapiEntry("210", "user_not_authorized", PlayerStrings.yvsdk_playback_error_user_not_authorized_body, null, false))
        put("211", createSapiEntry("211", "update_required", PlayerStrings.yvsdk_playback_error_update_required_body, null, false))
        put("212", createSapiEntry("212", "geo_location_missing", PlayerStrings.yvsdk_playback_error_geo_location_missing_body, null, true))
        put("214", createSapiEntry("214", "wifi_restricted", PlayerStrings.yvsdk_playback_error_wifi_restricted_body, null, true))
        put(
            "220",
            createSapiEntry(
                code = "220",
                messageSuffix = "embargoed",
                bodyRes = PlayerStrings.yvsdk_playback_error_embargoed_body,
                ctaRes = null,
                retryable = true
            )
        )
        put("300", createSapiEntry("300", "unsupported_format", PlayerStrings.yvsdk_playback_error_unsupported_format_body, null, false))
        put("301", createSapiEntry("301", "external_source", PlayerStrings.yvsdk_playback_error_external_source_body, null, false))
        // 302 reuses the unsupported-format body text but keeps its own message key,
        // playback.error.no_playable_streams.
        put("302", createSapiEntry("302", "no_playable_streams", PlayerStrings.yvsdk_playback_error_unsupported_format_body, null, false))
        put("305", createSapiEntry("305", "live_format_unsupported", PlayerStrings.yvsdk_playback_error_live_format_unsupported_body, null, false))

        // HTTP 4xx via `_load_failed`
        for (code in listOf("400", "404", "405", "406", "407", "408", "411")) {
            // Each of the seven codes maps to the same entry instance, so editing loadFailed
            // changes all of them at once.
            put(code, loadFailed)
        }

        // Standalone 4xx (distinct translation)
        put(
            "409",
            createSapiEntry(
                code = "409",
                messageSuffix = "access_denied",
                bodyRes = PlayerStrings.yvsdk_playback_error_access_denied_body,
                ctaRes = null,
                retryable = false
            )
        )
        // 410 and the server family are the only SAPI-sourced entries that carry a CTA, and 410
        // uses its own session-expired CTA string rather than the server-error one.
        put(
            "410",
            createSapiEntry(
                code = "410",
                messageSuffix = "session_expired",
                bodyRes = PlayerStrings.yvsdk_playback_error_session_expired_body,
                ctaRes = PlayerStrings.yvsdk_playback_error_session_expired_cta,
                retryable = true
            )
        )

        // HTTP 5xx via `_server_family`
        for (code in listOf("500", "502", "503", "504", "505", "550", "555", "556")) {
            // HTTP codes absent from every map, such as 401 or 506, are not derived from their
            // range; findEntry returns the fallback for them.
            put(code, serverFailed)
        }
    }

    /**
     * Holds SAPI codes that must never be shown: each gets messageKey "_internal", body resource 0
     * and isUserFacing false. Because 403 and 501 live here, they do not join the load-failed or
     * server families.
     */
    private val internalEntriesByCode: Map<String, PlaybackErrorEntry> = mapOf(
        "206" to createInternalEntry(code = "206"),
        "217" to createInternalEntry(code = "217"),
        "298" to createInternalEntry(code = "298"),
        "299" to createInternalEntry(code = "299"),
        "403" to createInternalEntry(code = "403"),
        "501" to createInternalEntry(code = "501")
    )

    /**
     * Checked in findEntry before any map lookup, so these codes yield the fallback even if an
     * entry for them were added to a map.
     */
    private val ignoredCodes = setOf("215", "218")

    /**
     * Built through createEntry, whose flag bits invert retryability. Of these entries only 601
     * and 41, which pass CTA alone, come out retryable, while every entry passing RETRYABLE comes
     * out not retryable.
     */
    private val sourceEntriesByCode: Map<String, PlaybackErrorEntry> = buildMap {
        // RETRYABLE or CTA is 16 or 32, which is 48, so code "1" ends with retryable false and the
        // server-error CTA.
        put(
            "1",
            createEntry(
                code = "1",
                messageSuffix = "source_error",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video_source,
                source = ErrorSource.PLAYER,
                flags = RETRYABLE or CTA
            )
        )
        put(
            "2",
            createEntry(
                code = "2",
                messageSuffix = "playback_error",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video_playback,
                source = ErrorSource.PLAYER,
                flags = RETRYABLE or CTA
            )
        )
        put(
            "32",
            createEntry(
                code = "32",
                messageSuffix = "exoplayer_data_source_failed",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.PLAYER,
                flags = RETRYABLE or CTA
            )
        )
        put(
            "33",
            createEntry(
                code = "33",
                messageSuffix = "exoplayer_playback_failed",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.PLAYER,
                flags = RETRYABLE or CTA
            )
        )
        put(
            "34",
            createEntry(
                code = "34",
                messageSuffix = "video_fatal_error",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.PLAYER,
                flags = RETRYABLE or CTA
            )
        )
        put(
            "35",
            createEntry(
                code = "35",
                messageSuffix = "invalid_surface",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.PLAYER,
                flags = RETRYABLE or CTA
            )
        )
        put(
            "50",
            createEntry(
                code = "50",
                messageSuffix = "long_pause_live_recovering",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.PLAYER,
                flags = RETRYABLE or CTA
            )
        )
        // CTA alone gives retryable true with the server-error CTA, the reverse of the player
        // entries above.
        put(
            "601",
            createEntry(
                code = "601",
                messageSuffix = "network_not_available",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.PLAYER,
                flags = CTA
            )
        )
        // Built directly rather than through createEntry, so its messageKey "_ok" has no
        // playback.error. prefix. Body resource 0 and isUserFacing false mark it as not for
        // display.
        put(
            "100",
            PlaybackErrorEntry(
                code = "100",
                messageKey = "_ok",
                bodyRes = 0,
                ctaRes = null,
                retryable = false,
                isUserFacing = false,
                source = ErrorSource.PLAYER
            )
        )
        // RETRYABLE alone yields retryable false and a null ctaRes. Code 55 below is built the
        // same way, while 41 passes CTA alone and so is retryable with a CTA.
        put(
            "7",
            createEntry(
                code = "7",
                messageSuffix = "drm_fatal",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.DRM,
                flags = RETRYABLE
            )
        )
        put(
            "41",
            createEntry(
                code = "41",
                messageSuffix = "drm_non_fatal",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.DRM,
                flags = CTA
            )
        )
        put(
            "55",
            createEntry(
                code = "55",
                messageSuffix = "decoder_init_failed",
                bodyRes = PlayerStrings.yahoo_videosdk_decoder_init_failed,
                source = ErrorSource.DRM,
                flags = RETRYABLE
            )
        )
        // Code 37 is the value OMSDKInitializer passes to logWarningToSnoopy when the OMSDK class
        // fails to load.
        put(
            "37",
            createEntry(
                code = "37",
                messageSuffix = "omsdk_not_initialized",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.INIT,
                flags = RETRYABLE or CTA
            )
        )
        put(
            "38",
            createEntry(
                code = "38",
                messageSuffix = "get_json_object_failed",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.INIT,
                flags = RETRYABLE or CTA
            )
        )
        put(
            "39",
            createEntry(
                code = "39",
                messageSuffix = "comscore_not_initialized",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.INIT,
                flags = RETRYABLE or CTA
            )
        )
        put(
            "40",
            createEntry(
                code = "40",
                messageSuffix = "pal_not_initialized",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.INIT,
                flags = RETRYABLE or CTA
            )
        )
        // Negative codes are plain string keys, so a caller must pass "-5", including the minus
        // sign, to match. This entry uses a separate after-retry body.
        put(
            "-5",
            createEntry(
                code = "-5",
                messageSuffix = "fatal_after_retry",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video_after_retry,
                source = ErrorSource.INTERNAL,
                flags = RETRYABLE or CTA
            )
        )
        put(
            "-4",
            createEntry(
                code = "-4",
                messageSuffix = "non_fatal",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.INTERNAL,
                flags = RETRYABLE or CTA
            )
        )
        // -3 and -2 pass RETRYABLE alone, so they show no CTA and are not retryable, unlike -5, -4
        // and -1.
        put(
            "-3",
            createEntry(
                code = "-3",
                messageSuffix = "screen_mirror_not_allowed",
                bodyRes = PlayerStrings.yahoo_videosdk_error_screen_mirror_not_allowed,
                source = ErrorSource.INTERNAL,
                flags = RETRYABLE
            )
        )
        put(
            "-2",
            createEntry(
                code = "-2",
                messageSuffix = "location_unavailable",
                bodyRes = PlayerStrings.yahoo_videosdk_geo_blackout_get_location_error,
                source = ErrorSource.INTERNAL,
                flags = RETRYABLE
            )
        )
        put(
            "-1",
            createEntry(
                code = "-1",
                messageSuffix = "internal_video_error",
                bodyRes = PlayerStrings.yahoo_videosdk_error_playing_video,
                source = ErrorSource.INTERNAL,
                flags = RETRYABLE or CTA
            )
        )
    }

    /** Generic catch-all entry returned when a code is missing, ignored or unknown. */
    val fallbackEntry = PlaybackErrorEntry(
        code = "_fallback",
        messageKey = "playback.error.unavailable_generic",
        bodyRes = PlayerStrings.yvsdk_playback_error_unavailable_generic_body,
        ctaRes = PlayerStrings.yvsdk_playback_error_server_error_cta,
        retryable = false,
        isUserFacing = true,
        source = ErrorSource.SAPI
    )

    /**
     * Returns an entry for every input, never null. The fallback covers null, blank, ignored and
     * unknown codes; it is user-facing and not retryable, but it carries the server-error CTA.
     */
    fun findEntry(code: String?): PlaybackErrorEntry {
        // isNotBlank does not trim, so " 210" stays as given, misses every key and ends at the
        // fallback. Null, "" and "   " become null here, as do "215" and "218".
        val normalizedCode = code?.takeIf(String::isNotBlank)?.takeUnless(ignoredCodes::contains)
        // Maps are tried in the order SAPI, internal, source, and the first hit wins. No key
        // currently appears in two maps, so the order only matters if a duplicate is added.
        // Example: "55" misses the first two maps and returns the DRM decoder entry.
        return normalizedCode?.let { checkedCode ->
            entriesByCode[checkedCode]
                ?: internalEntriesByCode[checkedCode]
                ?: sourceEntriesByCode[checkedCode]
        } ?: fallbackEntry
    }

    // A set RETRYABLE bit marks the entry as not retryable; a set CTA bit adds the server-error CTA.
    private const val RETRYABLE = 1 shl 4
    /**
     * These const vals are compile-time constants inlined at each use, so sourceEntriesByCode can
     * read them even though it is initialised above them. RETRYABLE is 16 and CTA is 32.
     */
    private const val CTA = 1 shl 5

    /**
     * Prefixes messageSuffix with playback.error. and always sets isUserFacing true. Retryability
     * and the CTA come only from the two flag bits, and any other bits are ignored.
     */
    private fun createEntry(
        code: String,
        messageSuffix: String,
        bodyRes: Int,
        source: ErrorSource,
        flags: Int
    ): PlaybackErrorEntry {
        // Infix and binds tighter than != and ==, so the two flag tests read as (flags and CTA) !=
        // 0 and (flags and RETRYABLE) == 0.
        return PlaybackErrorEntry(
            code = code,
            messageKey = "playback.error.$messageSuffix",
            bodyRes = bodyRes,
            ctaRes = if (flags and CTA != 0) {
                PlayerStrings.yvsdk_playback_error_server_error_cta
            } else {
                null
            },
            retryable = flags and RETRYABLE == 0,
            isUserFacing = true,
            source = source
        )
    }

    /**
     * Used only for internalEntriesByCode; its source stays SAPI even though these entries live in
     * their own map.
     */
    private fun createInternalEntry(code: String): PlaybackErrorEntry {
        return PlaybackErrorEntry(
            code = code,
            messageKey = "_internal",
            bodyRes = 0,
            ctaRes = null,
            retryable = false,
            isUserFacing = false,
            source = ErrorSource.SAPI
        )
    }

    /**
     * Builds a SAPI-sourced [PlaybackErrorEntry].
     */
    private fun createSapiEntry(
        code: String,
        messageSuffix: String,
        @StringRes bodyRes: Int,
        @StringRes ctaRes: Int?,
        retryable: Boolean
    ): PlaybackErrorEntry = PlaybackErrorEntry(
        code = code,
        messageKey = "playback.error.$messageSuffix",
        bodyRes = bodyRes,
        ctaRes = ctaRes,
        retryable = retryable,
        isUserFacing = true,
        source = ErrorSource.SAPI
    )

}
