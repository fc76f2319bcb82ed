package com.dratemex.mobile.client.android.unifiedplayer.error

import androidx.annotation.StringRes

/**
 * Metadata for a single playback error code.
 *
 * @property code the raw API code as a string (handles both numeric codes like "210" and
 *   sentinel keys like "_load_failed").
 * @property messageKey the message key, e.g. `playback.error.geo_restricted`.
 * @property bodyRes `@StringRes` for the user-facing body copy.
 * @property ctaRes `@StringRes` for the optional CTA button label; `null` when there is none.
 * @property retryable whether the error is retryable.
 * @property isUserFacing set to `true` for codes that should be shown to the end user.
 * @property source which subsystem (SAPI, Player, DRM, Init, Internal) produced the entry.
 */
public data class PlaybackErrorEntry(
    val code: String,
    val messageKey: String,
    @StringRes val bodyRes: Int,
    @StringRes val ctaRes: Int?,
    val retryable: Boolean,
    val isUserFacing: Boolean,
    val source: ErrorSource
)
