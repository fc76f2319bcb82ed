package com.dratemex.mobile.client.android.analytics.events.player

import android.graphics.Rect
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The player's container was laid out again: the display's size, the container's new size and its
 * bounds before and after.
 */
class ContainerLayoutChangedEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>?,
    breakItem: BreakItem?,
    private val displayWidth: Int,
    private val displayHeight: Int,
    private val containerWidth: Int,
    private val containerHeight: Int,
    private val oldRect: Rect,
    private val newRect: Rect
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun getEventName(): String = TelemetryEventType.CONTAINER_LAYOUT_CHANGED.toString()

    /** Carries its sizes as fields only. */
    override fun reportTo(analyticsCollector: AnalyticsCollector) = Unit

    fun containerWidth(): Int = containerWidth

    fun containerHeight(): Int = containerHeight

    fun displayWidth(): Int = displayWidth

    fun displayHeight(): Int = displayHeight

    fun oldRect(): Rect = oldRect

    fun newRect(): Rect = newRect
}
