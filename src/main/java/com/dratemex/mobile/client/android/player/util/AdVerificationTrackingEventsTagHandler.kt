/*
 * Reads the Tracking children of a verification's TrackingEvents element into a single box. Each
 * Tracking element replaces the previous value, so with two of them only the second event name and
 * URL survive. The event attribute is null when absent.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Tracking
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class AdVerificationTrackingEventsTagHandler(
    private val tracking: Ref.ObjectRef<Tracking>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when(tag) {
            "Tracking" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace, "Tracking"
                )
                val event = parser.getAttributeValue(parser.namespace, "event")
                val url = readText(parser)
                tracking.element = Tracking(
                    event,
                    url
                )
            }
            else -> skipTag(parsing, parser)
        }

    }
}
