package io.didomi.sdk.events

import androidx.annotation.Keep

/***
 * Returns a new instance of ShowWidget event with given [widgetId] and [layerName].
 */
@Keep
class ShowWidgetEvent(
    val widgetId: String? = null,
    val layerName: String? = null,
) : Event
