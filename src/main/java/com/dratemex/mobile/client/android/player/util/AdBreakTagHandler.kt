/*
 * Turns the children of one AdBreak element into a single AdSource in the box that FeedTagHandler
 * hands over, and that box already holds AdSource(). readChildren passes each child tag name to
 * invoke. An AdSource child replaces the box content, and every other child goes to skipTag.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdSource
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.VASTAdData
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class AdBreakTagHandler(
    private val adSourceRef: Ref.ObjectRef<AdSource>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "AdSource" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "AdSource"
                )
                val adSourceId = parser.getAttributeValue(null, "id")
                val adSource = AdSource(adSourceId)

                val vastAdDataRef: Ref.ObjectRef<VASTAdData> = Ref.ObjectRef()
                vastAdDataRef.element = VASTAdData()
                readChildren(parser, AdSourceTagHandler(vastAdDataRef, parsing, parser))
                // copy keeps the id read from the start tag and adds the VAST data that the nested
                // handler left in its box. A later AdSource sibling would overwrite this value.
                adSourceRef.element = adSource.copy(
                    vASTAdData = vastAdDataRef.element
                )
            }
            else -> skipTag(parsing, parser)
        }

    }
}
