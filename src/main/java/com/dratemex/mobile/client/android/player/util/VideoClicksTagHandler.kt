/*
 * Appends the text of each ClickThrough and ClickTracking child of a VideoClicks element to the
 * matching caller-owned list, keeping every occurrence in document order. LinearTagHandler wraps
 * both lists afterwards, and other children are skipped.
 */
package com.dratemex.mobile.client.android.player.util

import org.xmlpull.v1.XmlPullParser

internal class VideoClicksTagHandler(
    private val clickThroughList: MutableList<String>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser,
    private val clickTrackingList: MutableList<String>
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when(tag) {
            "ClickThrough" -> {
                parser.require(XmlPullParser.START_TAG,
                    parser.namespace, "ClickThrough")
                val value = readText(parser)
                clickThroughList.add(value)
            }
            "ClickTracking" -> {
                // Unlike ClickThrough, this read has no require check before it.
                val value = readText(parser)
                clickTrackingList.add(value)
            }
            else -> {
                parser.name
                skipTag(parsing, parser)
            }
        }
    }
}
