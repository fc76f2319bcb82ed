package com.yahoo.mobile.client.android.analytics

/**
 * Events describing various video playback actions within the video ui.
 */
enum class YahooVideoAnalyticsEvent(private val stringValue: String) {
    /**
     * When video starts playing
     */
    VIDEO_START("video_start"),

    /**
     * When video playback progresses
     */
    VIDEO_PROGRESS("video_progress"),

    /**
     * When video is finished
     */
    VIDEO_COMPLETE("video_complete"),

    /**
     * Records user interactions while watching video
     */
    VIDEO_INTERACTION("yVideoInteraction");

    /**
     * Returns the wire name, which for the interaction event differs in form from the enum name.
     */
    override fun toString() = stringValue
}
