package com.dratemex.mobile.client.android.analytics.events.player

/**
 * When a video annotation started: its offset in the video and on the wall clock.
 */
data class VideoAnnotationStartTimeParams(val startsAtOffset: Int, val startsAtWallClock: Int)
