package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

import java.security.SecureRandom

/**
 * Either item may be null. currentBreakItem simply returns breakItem.
 */
abstract class TelemetryEventWithMediaItem(open val mediaItem: MediaItem<*, *, *, *, *, *>?, val breakItem: BreakItem?) : TelemetryEvent()
 {
    companion object {
        /**
         * One shared instance for all subclasses; nothing shown here uses it.
         */
        val secureRandom = SecureRandom()
    }
    val currentBreakItem: BreakItem?
        get() = breakItem

    val currentMediaItem: MediaItem<*, *, *, *, *, *>?
        get() = mediaItem

    /**
     * The analytics config's app name, which the ads telemetry sets on each event it handles (a
     * lateinit property, so Java sets its field). Reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var oathVideoAnalyticsConfigAppName: String

}
