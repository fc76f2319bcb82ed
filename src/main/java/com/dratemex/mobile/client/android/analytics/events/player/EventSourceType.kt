package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Where a warning, stall or incomplete event came from: the video player or the OM ad tracking.
 */
enum class EventSourceType {
    VIDEO_SRC,
    OM_AD_SRC
}
