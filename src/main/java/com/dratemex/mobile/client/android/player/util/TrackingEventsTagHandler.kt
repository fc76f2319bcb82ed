/*
 * Groups the Tracking URLs of a Linear's TrackingEvents element by their event attribute, in a map
 * owned by LinearTagHandler, after decoding HTML entities in each URL.
 */
package com.dratemex.mobile.client.android.player.util

import android.text.Html
import org.xmlpull.v1.XmlPullParser

internal class TrackingEventsTagHandler(
    private val parsing: VMapParsing,
    private val parser: XmlPullParser,
    private val trackingEventMaps: MutableMap<String, MutableList<String>>
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when(tag) {
            "Tracking" -> {
                parser.require(XmlPullParser.START_TAG, parser.namespace, "Tracking")
                val event = parser.getAttributeValue(parser.namespace, "event")
                var value = readText(parser)

                // Decodes HTML entities left in the text, so a URL containing &amp; comes out with
                // &.
                val content = Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY).toString()

                // computeIfAbsent creates an empty list the first time an event name appears. Two
                // start events with URLs a and b plus one complete event with URL c give
                // {start=[a, b], complete=[c]}.
                trackingEventMaps.computeIfAbsent(event, TrackingListFactory::invoke).add(content)
            }
            else -> skipTag(parsing, parser)
        }
    }
}
