/*
 * Holds the media item, provider config, total duration and live flag that metadata building
 * reads, plus a helper for blank text fields.
 */
package com.dratemex.mobile.client.android.comscore

import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

/**
 * Comscore event data inputs
 */
data class ComscoreDataInputs(
    val sapiMediaItem: SapiMediaItem,
    val sapiMediaItemProviderConfig: SapiMediaItemProviderConfig,
    val totalDurationMs: Long,
    val isLive: Boolean,
) {
    companion object {
        @JvmStatic
        fun valueOrDefault(s: String?, default: String): String {
            // Null or empty input yields the default, so valueOrDefault(null, "News") returns
            // "News", while "Sports" comes back unchanged.
            return s.takeIf { !it.isNullOrEmpty() } ?: default
        }
    }
}
