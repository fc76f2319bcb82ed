/*
 * Records a surface size change under the name "surface_changed". It keeps the view, the display
 * metrics size and the surface size, all in pixels.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import android.view.View

/**
 * view may be null, and the four sizes are stored as given, with no range check.
 */
class SurfaceChangedEvent(val view: View?, val displayMetricsWidthPixels: Int,
                          val displayMetricsHeightPixels: Int, val surfaceWidthPixels: Int,
                          val surfaceHeightPixels: Int) : TelemetryEvent() {
    override fun getEventName(): String {
        return TelemetryEventType.SURFACE_CHANGED.toString()
    }
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    /**
     * This text does not append super.toString(). With a null view it reads, e.g.,
     * "SurfaceChangedEvent{view=null, displayMetricsWidthPixels=1080,
     * displayMetricsHeightPixels=1920, surfaceWidthPixels=1080, surfaceHeightPixels=607}".
     */
    override fun toString(): String {
        return "SurfaceChangedEvent{" +
                "view=" + view +
                ", displayMetricsWidthPixels=" + displayMetricsWidthPixels +
                ", displayMetricsHeightPixels=" + displayMetricsHeightPixels +
                ", surfaceWidthPixels=" + surfaceWidthPixels +
                ", surfaceHeightPixels=" + surfaceHeightPixels +
                "}"
    }
}
