/*
 * Holds player timing and sync values for debug telemetry. Unset times default to -1.
 * liveLatencyMs has no default, so every JvmOverloads constructor still requires it.
 */
package com.dratemex.mobile.client.android.analytics.events.player

data class PlayerSyncDebugInfo @JvmOverloads constructor(
        val firstFrameMs: Long = -1,
        val firstFrameRenderedSystemTimeMs: Long = -1,
        val latestManifestMs: Long = -1,
        val latestVideoPresentationTimeMs: Long = -1,
        val framePDTMs: Long = -1,
        val syncOffsetMs: Long = -1,
        val syncRate: Float = 0f,
        val syncStrategy: String = "",
        val videoSession: String = "",
        val uuid: String = "",
        val liveLatencyMs: Long,
)
